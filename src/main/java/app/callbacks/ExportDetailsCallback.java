/*
 * Implements the export-details adapter listener and keeps the fragment it was created for; it
 * declares no methods of its own.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.ExportDetailsFragment;

public class ExportDetailsCallback implements ExportDetailsAdapter.ExportDetailsListener {
    public final ExportDetailsFragment fragment;

    public ExportDetailsCallback(final ExportDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
