/*
 * Builds the products and services tab from a business model. newInstance stores the model as a
 * Serializable argument, onCreate reads it back into MBusiness_Details, and onCreateView inflates
 * one row per service into the container with its title and photo.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.model.Model_Business_Details;
import app.bravalix.services.my.adorable.life.model.Model_Our_Services;

import com.squareup.picasso.Picasso;

/**
 * Products/services tab of the business editor: lists the business's services, title and photo.
 */
public class Product_ServicesFragment extends Fragment {
    private Model_Business_Details MBusiness_Details;

    public static Product_ServicesFragment newInstance(int position, Model_Business_Details model_business_details) {
        Product_ServicesFragment f = new Product_ServicesFragment();
        Bundle b = new Bundle();
        // Keeping the model in the arguments lets onCreate get it again when the fragment is
        // recreated from saved state.
        b.putSerializable("ARG_MODEL", model_business_details);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MBusiness_Details = (Model_Business_Details) getArguments().getSerializable("ARG_MODEL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.infulated_productservicesfragment, container, false);
        ViewCompat.setElevation(rootView, 50);
        LinearLayout linear = rootView.findViewById(R.id.linear);
        // A null service list leaves the tab empty instead of failing in the loop, and an empty
        // list gives the same result.
        if (MBusiness_Details.getModel_Services() != null) {
            for (Model_Our_Services service : MBusiness_Details.getModel_Services()) {
                View row = inflater.inflate(R.layout.influted_servicesbusiness, linear, false);
                ((TextView) row.findViewById(R.id.txt_title)).setText(Html.fromHtml(service.getTitle()).toString());
                // Picasso loads asynchronously, so the row is added at once and its image appears
                // once the download finishes.
                Picasso.with(getActivity()).load(service.getPhoto()).into((ImageView) row.findViewById(R.id.img));
                linear.addView(row);
            }
        }
        return rootView;
    }
}
