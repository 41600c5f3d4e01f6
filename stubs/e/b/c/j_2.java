/*
 * A builder gathers the title, message, positive and negative buttons, custom view or layout and
 * cancelable flag into AlertParams, and create() applies them to a new AlertDialog, which e() also
 * shows.
 */
package e.b.c;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Adapter: AppCompat's {@link AlertDialog} under its obfuscated name. Its Builder is {@link a}, whose fields the
 * decompiled code also writes directly ({@code builder.a.f = message}), as R8 inlined the setters into AlertParams.
 */
public class j_2 extends AlertDialog {
    protected j_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** AlertDialog.Builder's AlertParams: {@code f} message, {@code g}/{@code h} positive button, {@code k} cancelable. */
    public static class AlertParams {
        final Context context;
        final int themeResId;
        CharSequence title;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;
        public boolean k = true;
        View view;
        int viewLayoutResId;

        AlertParams(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }
    }

    /** Adapter: AlertDialog.Builder, with its setters under the real and the obfuscated names the code calls. */
    public static class a {
        public final AlertParams a;

        public a(Context context) {
            this(context, 0);
        }

        public a(Context context, int themeResId) {
            a = new AlertParams(context, themeResId);
        }

        public a setTitle(CharSequence title) {
            a.title = title;
            return this;
        }

        public a setTitle(int titleId) {
            return setTitle(a.context.getText(titleId));
        }

        public a c(int titleId) {
            return setTitle(titleId);
        }

        public a a(int messageId) {
            a.f = a.context.getText(messageId);
            return this;
        }

        public a setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            a.g = a.context.getText(textId);
            a.h = listener;
            return this;
        }

        public a setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return b(a.context.getText(textId), listener);
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        public a setView(View view) {
            a.view = view;
            a.viewLayoutResId = 0;
            return this;
        }

        public a d(int layoutResId) {
            a.view = null;
            a.viewLayoutResId = layoutResId;
            return this;
        }

        public j_2 create() {
            j_2 dialog = new j_2(a.context, a.themeResId);
            if (a.title != null) {
                dialog.setTitle(a.title);
            }
            if (a.f != null) {
                dialog.setMessage(a.f);
            }
            if (a.g != null) {
                dialog.setButton(BUTTON_POSITIVE, a.g, a.h);
            }
            if (a.negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.negativeText, a.negativeListener);
            }
            View view = a.view;
            if (view == null && a.viewLayoutResId != 0) {
                // This inflates the layout at create() with no parent, so the root's layout params
                // are lost, unlike AppCompat's Builder, which inflates it into the dialog's custom
                // panel when the dialog sets up its content.
                view = LayoutInflater.from(dialog.getContext()).inflate(a.viewLayoutResId, null);
            }
            if (view != null) {
                dialog.setView(view);
            }
            dialog.setCancelable(a.k);
            dialog.setCanceledOnTouchOutside(a.k);
            return dialog;
        }

        /** show(): creates the dialog and shows it. */
        public j_2 e() {
            j_2 dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
