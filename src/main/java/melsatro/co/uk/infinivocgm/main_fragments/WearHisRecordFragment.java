/*
 * Builds the wear-history screen. onCreateView inflates fragment_wear_his_record under a fixed
 * theme, finds six child views in turn, and packs them into a ListPanelBinding held in the public
 * binding field. If any view is missing, it throws a NullPointerException naming the first one it
 * cannot find. Once the view exists, onViewCreated subscribes a WearRecordObserver, given this
 * fragment, to the database's getAll() stream under the view lifecycle.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ListPanelBinding;
import app.callbacks.WearRecordObserver;
import app.alarm.db.CarbsEventDaoImpl2;

import com.infinovo.china.android.R;

public class WearHisRecordFragment extends Fragment {
    /**
     * Set only when every lookup in onCreateView succeeds; it stays null if that method throws.
     */
    public ListPanelBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();

    // Cloning the inflater with a ContextThemeWrapper applies R.style.StartupStyle to the inflated
    // views, whatever theme the activity itself uses.
    LayoutInflater inflaterContext = inflater.cloneInContext(new ContextThemeWrapper(activity, R.style.StartupStyle));

    // With no parent and attachToRoot false, the layout is not attached here; the returned view is
    // what the fragment shows.
    View root =
        inflaterContext.inflate(R.layout.fragment_wear_his_record, null, false);
    // Track the id being looked up so a missing view can be reported by name
    int i = R.id.blood;
    TextView blood = (TextView) root.findViewById(R.id.blood);
    if (blood != null) {
      i = R.id.line_one;
      TextView lineOne = (TextView) root.findViewById(R.id.line_one);
      if (lineOne != null) {
        i = R.id.line_three;
        TextView lineThree = (TextView) root.findViewById(R.id.line_three);
        if (lineThree != null) {
          i = R.id.line_two;
          TextView lineTwo = (TextView) root.findViewById(R.id.line_two);
          if (lineTwo != null) {
            i = R.id.recycle_wearing_record;
            RecyclerView recycleWearingRecord =
                (RecyclerView) root.findViewById(R.id.recycle_wearing_record);
            if (recycleWearingRecord != null) {
              // This id comes from the com.yalantis.ucrop R class rather than the app's, so the
              // layout must hold a view with that id.
              i = com.yalantis.ucrop.R.id.time;
              TextView time = (TextView) root.findViewById(com.yalantis.ucrop.R.id.time);
              if (time != null) {

                // The root is cast to LinearLayout, so the layout's top element must be one, or
                // this throws ClassCastException.
                binding = new ListPanelBinding((LinearLayout) root, blood, lineOne, lineThree, lineTwo, recycleWearingRecord, time);

                return (LinearLayout) root;
              }
            }
          }
        }
      }
    }
    // Reached when any lookup returned null; i still holds that view's id, so a missing line_three
    // puts its full resource name in the message.
    String msg = "Missing required view with ID: ";
    msg = msg.concat(root.getResources().getResourceName(i));
    throw new NullPointerException(msg);
  }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The DAO returned by sessionDao() must be a CarbsEventDaoImpl2 or the casts fail. Observers
     * for this view owner are removed before the new one is added, so repeated calls do not stack
     * duplicates for the same owner.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((CarbsEventDaoImpl2) InfinovoDb.getInstance(getContext()).sessionDao()).getAll().removeObservers(getViewLifecycleOwner());

        ((CarbsEventDaoImpl2) InfinovoDb.getInstance(getContext()).sessionDao()).getAll().observe(getViewLifecycleOwner(), new WearRecordObserver(this));
    }

}
