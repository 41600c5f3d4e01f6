/*
 * Consumer that ignores the value it receives, closes HomeFragment's link alert dialog if it is
 * showing, clears that field, and re-enables the link abnormal button.
 */
package app.callbacks;

public final class LoadingErrorConsumer implements h.a.r.e_2 {
    public LoadingErrorConsumer(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object it) {
        HomeFragment owner = this.owner;

        if(owner.linkAlertDialog != null) {
            if(owner.linkAlertDialog.isShowing()) {
                owner.linkAlertDialog.dismiss();
            }
            owner.linkAlertDialog = null;
        }
        owner.binding.linkAbnormalButton.setEnabled(true);
    }

    public final HomeFragment owner;
}
