/*
 * Lists the reviews of one business, taken from a Model_Business_Details passed in through the
 * fragment arguments. newInstance stores the position and the model in a Bundle, and onCreate
 * reads them back. onCreateView inflates the layout and fills it with one row per review through
 * AddReviews, but only when the model has a profile.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.model.Model_Business_Details;
import app.bravalix.services.my.adorable.life.model.Model_Reviews;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ReviewsFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private int position;

    String timeValue;
    View rootView;
    private Model_Business_Details MBusiness_Details;
    private String flag;

    /**
     * The model goes into the arguments Bundle as a Serializable, so onCreate can restore it
     * whenever the fragment is created from those arguments.
     */
    public static ReviewsFragment newInstance(int position, Model_Business_Details objects ) {
        ReviewsFragment f = new ReviewsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putSerializable("ARG_MODEL",objects);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);

        MBusiness_Details = (Model_Business_Details) getArguments().getSerializable("ARG_MODEL");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.inflaued_reviewsfragment, container, false);


        // Reviews are added only when the profile is present; otherwise the container stays as
        // inflated.
        if (MBusiness_Details.getModel_Profile() != null) {

            AddReviews(MBusiness_Details.getModel_Reviews());

        }

        ViewCompat.setElevation(rootView, 50);
        return rootView;
    }


    /**
     * Clears the container, then inflates one row per review with name, text, avatar and date. A
     * null list adds nothing; the size test always holds, so only the null check filters.
     */
    public void AddReviews(List<Model_Reviews> reviewsList) {

        LinearLayout linearLayout2 = rootView.findViewById(R.id.linear);
        LayoutInflater layoutInflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linearLayout2.removeAllViews();

        if (reviewsList != null && reviewsList.size() >= 0) {
            for (int i = 0; i < reviewsList.size(); i++) {
                View view2 = layoutInflater2.inflate(R.layout.influted_reviewsbusiness, null);

                ((TextView) view2.findViewById(R.id.txt_name)).setText(reviewsList.get(i).getUsername());
                ((TextView) view2.findViewById(R.id.txt_desc)).setText(reviewsList.get(i).getReview());
                // The avatar URL is APP_URL.ImageURL followed by the review's profile_img value.
                Picasso.with(getActivity()).load(APP_URL.ImageURL + reviewsList.get(i).getProfile_img()).into(((ImageView) view2.findViewById(R.id.img)));

                try {
                    // Only the part of the posted date before the first space is shown, so a value
                    // "D T" displays "D". A null posted date throws a NullPointerException that is
                    // swallowed, leaving the date view as inflated.
                    String simplesDate = reviewsList.get(i).getPosted_date().toString();

                    String[] splited = simplesDate.split(" ");

                    if (splited != null && splited.length != 0) {
                        ((TextView) view2.findViewById(R.id.txt_date)).setText(splited[0]);

                        if (splited.length >= 2) {
                            ((TextView) view2.findViewById(R.id.txt_date)).setText(splited[0]);

                        }
                    }


                } catch (IndexOutOfBoundsException e) {

                } catch (NullPointerException e) {

                }


                TableRow row = new TableRow(getContext());
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50);
                row.setLayoutParams(lp);
                linearLayout2.addView(view2);
            }


        }

    }


}
