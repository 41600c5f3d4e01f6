/*
 * Shows the current sensor session and the exported spreadsheet files. onCreateView collects the
 * layout's views into a ListFabBinding. onActivityCreated checks the storage permission and
 * subscribes to the session query for the stored transmitter id and session time; the start date
 * and remaining time are filled from the query result. It then lists the .xls files in the app's
 * GlunovoExports folder, ordered by TimestampDescComparator, in a one-column recycler. The query
 * subscription is kept in disposables, which onDestroy clears.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ble.cgm.requests.AppPreferences;
import app.ui.binding.ListFabBinding;
import app.device.data.GlucoseRecord;
import app.device.data.RecordInfo;
import app.callbacks.AppSettingsClickListener;
import app.callbacks.ExportDetailsAdapter;
import app.callbacks.ExportDetailsCallback;
import app.callbacks.TimestampDescComparator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.infinovo.china.android.R;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ExportDetailsFragment extends Fragment {

    /**
     * Set in onCreateView and read by the click handler and the query callback, so both depend on
     * the view having been created.
     */
    public ListFabBinding binding;

    /**
     * Holds the session query subscription until onDestroy clears it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Position of the record used to fill the session card; it is also compared against the day
     * count as zero.
     */
    public static final int defaultIndex = 0;

    /**
     * Returns true when writing external storage is already allowed, or when the platform is below
     * API 23, where permissions are granted at install. Otherwise it either fills in a rationale
     * or requests the permission, and returns false in both cases. A true result therefore never
     * comes from a request made in this same call.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // A result of 0 is the granted value of checkSelfPermission.
        boolean hasWriteExternalStoragePermission = getContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        if (hasWriteExternalStoragePermission) {
            return true;
        }
        // When the platform says an explanation is due, no new request is made. Instead the title,
        // the rationale text, a go-to-settings label and an AppSettingsClickListener bound to this
        // fragment are placed on the builder.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            e.b.c.j_2.a builder = new e.b.c.j_2.a(getContext(), R.style.AlertDialogTheme)
                    .setTitle(getString(R.string.permission_needed));
            builder.a.f = getString(R.string.storage_permission_rationale);
            String goToSettings = getString(R.string.go_to_settings);
            AppSettingsClickListener settingsClickListener = new AppSettingsClickListener(ExportDetailsFragment.this);
            e.b.c.j_2.AlertParams params = builder.a;
            params.g = goToSettings;
            params.h = settingsClickListener;
            builder.e();
        } else {
            // No rationale is needed on this path, so the system request is made with code 1234.
            // The answer arrives through the activity's permission-result callback, not through
            // this method.
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1234);
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs once when the fragment starts; the export button below repeats the same check on
        // each click.
        checkStoragePermission();

        binding.exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExportDetailsFragment.this.checkStoragePermission();
            }
        });

        // Records are queried for the stored transmitter id and session time, and delivered on the
        // main thread. The screen is filled from the first record returned.
        disposables.add(InfinovoDb.getInstance(getContext()).sessionDao().getSessions(AppPreferences.getTransmitterId(getContext()), AppPreferences.getSessionTime(getContext())).s(h.a.v.a.c).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new h.a.r.e_2<List<GlucoseRecord>>() {
            @Override
            public void accept(List<GlucoseRecord> list) throws Exception {
                // The start date is shown as the day, the short month name and the year, followed
                // by hours and minutes in 24-hour form, using the device locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy - HH:mm", Locale.getDefault());
                // An empty result hides the session details and shows the no-session text instead.
                if (list.isEmpty()) {
                    ExportDetailsFragment.this.binding.exportDetailsNoSession.setVisibility(View.VISIBLE);
                    ExportDetailsFragment.this.binding.sessionInfoGroup.setVisibility(View.GONE);
                    return;
                }

                ExportDetailsFragment.this.binding.exportDetailsNoSession.setVisibility(View.GONE);
                ExportDetailsFragment.this.binding.sessionInfoGroup.setVisibility(View.VISIBLE);
                // Only the first record is used. Its startTime is in seconds, hence the conversion
                // to milliseconds before formatting.
                GlucoseRecord glucoseRecord = (GlucoseRecord) list.get(defaultIndex);
                TextView startedOnValue = ExportDetailsFragment.this.binding.exportDetailsStartedOnValue;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(simpleDateFormat.format(new Date(TimeUnit.SECONDS.toMillis(glucoseRecord.startTime))));
                startedOnValue.setText(sb.toString());
                // s is the time left until the session ends, in milliseconds; it is negative once
                // that time has passed.
                long s = AppPreferences.getSessionEndMillis(glucoseRecord.startTime) - System.currentTimeMillis();
                int toDays = (int) TimeUnit.MILLISECONDS.toDays(s);
                // These are the hours left over after whole days. For example, with 50 hours left,
                // toDays is 2 and toHours is 2.
                int toHours = (int) TimeUnit.MILLISECONDS.toHours(s - TimeUnit.DAYS.toMillis((long) toDays));
                // There are three wordings: under a day shows hours only, under 14 days shows days
                // and hours, and anything longer shows days only. A zero or negative s shows the
                // session-ended text.
                if (s > 0) {
                    if (toDays == defaultIndex) {
                        // Hours are rounded up by one here, so the last partial hour never reads
                        // as 0. For example, 5.5 hours left gives toHours 5 and shows 6, and 12
                        // minutes left shows 1.
                        ExportDetailsFragment.this.binding.exportDetailsRemainingValue.setText(ExportDetailsFragment.this.getContext().getString(R.string.remaining_hours, new Object[]{Integer.valueOf(toHours + 1), ExportDetailsFragment.this.getContext().getResources().getQuantityString(R.plurals.hours, toHours + 1)}));
                    } else if (toDays < 14) {
                        // Each count picks its own plural form, so 3 days and 1 hour use the
                        // plural for days and the singular for hours.
                        ExportDetailsFragment.this.binding.exportDetailsRemainingValue.setText(ExportDetailsFragment.this.getString(R.string.remaining_days_hours, new Object[]{Integer.valueOf(toDays), ExportDetailsFragment.this.getContext().getResources().getQuantityString(R.plurals.days, toDays), Integer.valueOf(toHours), ExportDetailsFragment.this.getResources().getQuantityString(R.plurals.hours, toHours)}));
                    } else {
                        // From 14 days up, leftover hours are dropped, so 15 days and 7 hours
                        // shows only 15.
                        ExportDetailsFragment.this.binding.exportDetailsRemainingValue.setText(ExportDetailsFragment.this.getContext().getString(R.string.home_remaining_days, new Object[]{Integer.valueOf(toDays)}));
                    }
                } else {
                    ExportDetailsFragment.this.binding.exportDetailsRemainingValue.setText(ExportDetailsFragment.this.getContext().getString(R.string.sensor_session_ended));
                }
            }
        }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
        // A grid with one column, so each exported file takes a full row.
        binding.exportDetailsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1));

        ArrayList<RecordInfo> list = new ArrayList<RecordInfo>();
        // The files live in the app-specific external folder GlunovoExports. A null result,
        // returned when that storage is unavailable, leaves the list empty.
        File externalFilesDir = this.getContext().getExternalFilesDir("GlunovoExports");
        if (externalFilesDir != null) {
            for (File file : externalFilesDir.listFiles()) {
                // Only names ending in .xls are listed; other files in the folder are ignored.
                if (!TextUtils.isEmpty(file.getName()) && file.getName().endsWith(".xls")) {
                    // The shown name drops the last 17 characters, which end with the .xls suffix.
                    // For example, a 25-character file name yields an 8-character label.
                    String substring = file.getName().substring(0, file.getName().length() - 17);
                    long lastModified = file.lastModified();
                    String path = file.getPath();
                    list.add(new RecordInfo(substring, lastModified, path));
                }
            }
        }

        // The list is ordered with TimestampDescComparator before it reaches the adapter. The
        // adapter receives it once here, so newly exported files appear only when this step runs
        // again.
        Collections.sort(list, new TimestampDescComparator(this));

        // Row actions go through an ExportDetailsCallback that holds this fragment.
        ExportDetailsCallback exportDetailsCallback = new ExportDetailsCallback(this);
        ExportDetailsAdapter exportDetailsAdapter = new ExportDetailsAdapter(list, exportDetailsCallback);
        binding.exportDetailsRecycler.setAdapter(exportDetailsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent. The layout's root must be a ConstraintLayout for the cast
        // below.
        View view = layoutInflater.inflate(R.layout.export_details_fragment, null, false);
        // Id of the view looked up last, reported when it is missing from the layout
        int id = R.id.barrier;
        // Lookups are chained, so the first missing view stops the chain with its id kept for the
        // error message.
        Barrier barrier = (Barrier) view.findViewById(R.id.barrier);
        if (barrier != null) {
            id = R.id.exportButton;
            FloatingActionButton exportButton = (FloatingActionButton) view.findViewById(R.id.exportButton);
            if (exportButton != null) {
                id = R.id.exportDetailsNoSession;
                TextView noSession = (TextView) view.findViewById(R.id.exportDetailsNoSession);
                if (noSession != null) {
                    id = R.id.export_details_recycler;
                    RecyclerView recycler = (RecyclerView) view.findViewById(R.id.export_details_recycler);
                    if (recycler != null) {
                        id = R.id.exportDetailsRemainingLabel;
                        TextView remainingLabel = (TextView) view.findViewById(R.id.exportDetailsRemainingLabel);
                        if (remainingLabel != null) {
                            id = R.id.exportDetailsRemainingValue;
                            TextView remainingValue = (TextView) view.findViewById(R.id.exportDetailsRemainingValue);
                            if (remainingValue != null) {
                                id = R.id.exportDetailsStartedOnLabel;
                                TextView startedOnLabel = (TextView) view.findViewById(R.id.exportDetailsStartedOnLabel);
                                if (startedOnLabel != null) {
                                    id = R.id.exportDetailsStartedOnValue;
                                    TextView startedOnValue = (TextView) view.findViewById(R.id.exportDetailsStartedOnValue);
                                    if (startedOnValue != null) {
                                        id = R.id.exportFragmentTitle;
                                        TextView title = (TextView) view.findViewById(R.id.exportFragmentTitle);
                                        if (title != null) {
                                            id = R.id.exportedSessionsTv;
                                            TextView exportedSessions = (TextView) view.findViewById(R.id.exportedSessionsTv);
                                            if (exportedSessions != null) {
                                                id = R.id.sessionInfoGroup;
                                                Group sessionInfoGroup = (Group) view.findViewById(R.id.sessionInfoGroup);
                                                if (sessionInfoGroup != null) {
                                                    id = R.id.top_card;
                                                    ConstraintLayout topCard = (ConstraintLayout) view.findViewById(R.id.top_card);
                                                    if (topCard != null) {
                                                        ConstraintLayout root = (ConstraintLayout) view;
                                                        this.binding = new ListFabBinding(root, barrier, exportButton, noSession, recycler,
                                                                remainingLabel, remainingValue, startedOnLabel, startedOnValue, title,
                                                                exportedSessions, sessionInfoGroup, topCard);
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The stored id is turned into its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the session subscription, so its callback no longer touches binding after the
        // fragment is destroyed.
        this.disposables.clear();
    }
}
