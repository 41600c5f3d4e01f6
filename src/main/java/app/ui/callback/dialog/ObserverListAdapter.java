/*
 * Shows one row per ObserversModel in a list of observers and their invitations. setData swaps in
 * a new list, stores the context, creates the API service used to load avatars and refreshes every
 * row. onBindViewHolder fills a row's name, email and avatar, shows the buttons that suit the
 * observer's status and gives each button a confirm-dialog listener tied to that row's position.
 * Those listeners reach the screen through the actions field.
 */
package app.ui.callback.dialog;

import melsatro.co.uk.infinivocgm.new_gn1.model.ObserversModel;
import melsatro.co.uk.infinivocgm.new_gn1.view.CircularImageView;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.export.excel.ImageLoader;
import app.net.api.ApiService;
import app.sync.upload.di.ApiServiceProvider;

import com.infinovo.china.android.R;

import java.util.ArrayList;
import java.util.List;

public class ObserverListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Starts empty, so getItemCount is 0 before setData is called.
     */
    public List<ObserversModel> observers = new ArrayList();
    /**
     * Stays null until set elsewhere; the button listeners do nothing while it is null and cast it
     * to ObserverActionsImpl otherwise.
     */
    public ObserverActions actions;
    public ApiService presenter;

    /**
     * Declares no methods; the listeners cast its instance to ObserverActionsImpl to act.
     */
    public interface ObserverActions {
    }

    /**
     * Holds the row views, looked up once from the inflated item layout.
     */
    public class ObserverViewHolder extends RecyclerView.ViewHolder {
        public Button acceptButton;
        public RelativeLayout acceptLayout;
        public CircularImageView avatarView;
        public TextView emailView;
        public TextView hintView;
        public TextView nameView;
        public Button refuseButton;
        public Button removeButton;
        public Button stopButton;

        public ObserverViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.invitlate_manage_item_name);
            this.emailView = (TextView) view.findViewById(R.id.invitlate_manage_item_email);
            this.hintView = (TextView) view.findViewById(R.id.tv_hint);
            this.avatarView = (CircularImageView) view.findViewById(R.id.invitlate_manage_item_image);
            this.acceptButton = (Button) view.findViewById(R.id.btn_accept);
            this.acceptLayout = (RelativeLayout) view.findViewById(R.id.accept_btn_layout);
            this.refuseButton = (Button) view.findViewById(R.id.btn_refuse);
            this.stopButton = (Button) view.findViewById(R.id.btn_stop);
            this.removeButton = (Button) view.findViewById(R.id.btn_remove);
        }
    }

    public void setData(List<ObserversModel> list, Context context2) {
        // The given list is stored as is, not copied, so later changes to it show up on the next
        // bind.
        this.observers = list;
        this.context = context2;
        // A new API service is created on each call; ImageLoader uses it for avatars.
        this.presenter = ((ApiServiceProvider) MyApplication.instance.transmitterManager).createApiService();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder o, int position) {
        ObserverViewHolder observerViewHolder = (ObserverViewHolder) o;
        // The note replaces the first name whenever it is non-null and non-empty.
        if (observers.get(position).getNote() == null || observers.get(position).getNote().equals("")) {
            observerViewHolder.nameView.setText(observers.get(position).getFirstName());
        } else {
            observerViewHolder.nameView.setText(observers.get(position).getNote());
        }
        observerViewHolder.emailView.setText(observers.get(position).getEmail());
        // A null or empty avatar shows the default account icon; any other value is loaded as an
        // image.
        if (observers.get(position).getAvatar() == null || observers.get(position).getAvatar().equals("")) {
            observerViewHolder.avatarView.setImageResource(R.drawable.ic_baseline_account_circle_24);
        } else {
            new ImageLoader(presenter, observerViewHolder.avatarView, context).load(observers.get(position).getAvatar());
        }
        // Status 1 shows the accept layout, 2 the stop button, and 5 the remove button with the
        // hint; any other value hides all of them.
        if (observers.get(position).getStatus() == 1) {
            observerViewHolder.acceptLayout.setVisibility(View.VISIBLE);
            observerViewHolder.stopButton.setVisibility(View.GONE);
            observerViewHolder.removeButton.setVisibility(View.GONE);
            observerViewHolder.hintView.setVisibility(View.GONE);
        } else {
            if (observers.get(position).getStatus() == 2) {
                observerViewHolder.acceptLayout.setVisibility(View.GONE);
                observerViewHolder.stopButton.setVisibility(View.VISIBLE);
                observerViewHolder.removeButton.setVisibility(View.GONE);
                observerViewHolder.hintView.setVisibility(View.GONE);
            } else if (observers.get(position).getStatus() == 5) {
                observerViewHolder.acceptLayout.setVisibility(View.GONE);
                observerViewHolder.stopButton.setVisibility(View.GONE);
                observerViewHolder.removeButton.setVisibility(View.VISIBLE);
                observerViewHolder.hintView.setVisibility(View.VISIBLE);
            } else {
                observerViewHolder.acceptLayout.setVisibility(View.GONE);
                observerViewHolder.stopButton.setVisibility(View.GONE);
                observerViewHolder.removeButton.setVisibility(View.GONE);
                observerViewHolder.hintView.setVisibility(View.GONE);
            }
        }
        // Listeners are set on all four buttons whatever their visibility, and each holds the
        // position of this bind.
        observerViewHolder.acceptButton.setOnClickListener(new AcceptConfirmClickListener(this, position));
        observerViewHolder.refuseButton.setOnClickListener(new RefuseConfirmClickListener(this, position));
        observerViewHolder.stopButton.setOnClickListener(new StopShareConfirmClickListener(this, position));
        observerViewHolder.removeButton.setOnClickListener(new RemoveConfirmClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ObserverViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.invitlate_manage_item_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return observers.size();
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // Using the position as the view type gives each row its own type, so a recycled holder is
        // only reused at the same position.
        return i;
    }
}
