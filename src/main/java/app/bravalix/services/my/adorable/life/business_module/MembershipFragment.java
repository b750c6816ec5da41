/*
 * Shows one business's memberships as a list of rows, with a renew action on expired ones. The
 * factory packs a list position and a serializable business-details model into the fragment
 * arguments, and onCreate unpacks them. onCreateView then inflates the container and calls setUI,
 * which fills it through setValues only when the model carries a profile. Each membership becomes
 * one inflated row with a running serial number. Its renew button opens RenewMembershipActivity
 * with that membership's dates and ids.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.model.Model_Business_Details;
import app.bravalix.services.my.adorable.life.model.Model_Membership;

import java.util.List;

public class MembershipFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private int position;
    private Model_Business_Details MBusiness_Details;

    TextView textView;

    /**
     * Create instances only through this factory: onCreate reads both values back from the
     * arguments and does not check that they are present.
     */
    public static MembershipFragment newInstance(int position, Model_Business_Details Model_Business_Details) {
        MembershipFragment f = new MembershipFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putSerializable("ARG_MODEL", Model_Business_Details);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model comes back from the arguments bundle under the same "ARG_MODEL" key the
        // factory used, so the two keys must stay in step.
        position = getArguments().getInt(ARG_POSITION);
        MBusiness_Details = (Model_Business_Details) getArguments().getSerializable("ARG_MODEL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // initializing the views of infulated

        View v = inflater.inflate(R.layout.infulated_memberfragment, container, false);
        // ViewCompat.setElevation takes pixels, so the value 50 is raw pixels rather than dp.
        ViewCompat.setElevation(v, 50);

        setUI(v);
        return v;

    }


    // setting the ui
    private void setUI(View v) {

        // The profile gates the whole list: with no profile, no rows are built and the container
        // keeps its layout content.
        if (MBusiness_Details.getModel_Profile() != null) {
            setValues(MBusiness_Details.getModel_Membership(), v);
        }

    }


    public void setValues(final List<Model_Membership> ModelServices, View v) {

        LinearLayout stk = v.findViewById(R.id.Linear);
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The container is cleared first, so calling this method again replaces the rows instead
        // of appending a second copy.
        stk.removeAllViews();
        if (ModelServices != null) {

            if (ModelServices.size() >= 0) {


                // The serial shown counts from 1, independent of the list index: the first item is
                // labelled 1 and the third is labelled 3.
                int srno = 1;

                for (int i = 0; i < ModelServices.size(); i++) {

                    View tbrow = vi.inflate(R.layout.influted_mbership, null);

                    TextView srno_txt = tbrow.findViewById(R.id.txt_srno);
                    srno_txt.setText(String.valueOf(srno));
                    srno++;

                    TextView txt_Listprice = tbrow.findViewById(R.id.txt_Btype);
                    txt_Listprice.setText(ModelServices.get(i).getType());

                    TextView txt_Sdate = tbrow.findViewById(R.id.txt_Sdate);
                    txt_Sdate.setText(ModelServices.get(i).getStart_date());

                    TextView txt_Enddate = tbrow.findViewById(R.id.txt_enddate);
                    txt_Enddate.setText(ModelServices.get(i).getEnd_date());


                    TextView txt_Pmode = tbrow.findViewById(R.id.txt_Pmode);
                    txt_Pmode.setText(ModelServices.get(i).getPay_mode());

                    TextView txt_Status = tbrow.findViewById(R.id.txt_status);
                    txt_Status.setText(ModelServices.get(i).getStatus());


                    // The listener below is an anonymous class and can only capture an effectively
                    // final copy of the loop index.
                    final int finalI = i;


                    // The match is exact and case-sensitive, so only the status "expired" shows
                    // and wires the button. Every other row keeps whatever visibility the row
                    // layout gives it.
                    if (ModelServices.get(i).getStatus().equals("expired")) {

                        ((Button) tbrow.findViewById(R.id.btn_renew)).setVisibility(View.VISIBLE);

                        ((Button) tbrow.findViewById(R.id.btn_renew)).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // The extras carry the clicked row's start and end dates and its
                                // membership and business ids, read at click time from the
                                // captured list.
                                Intent intent = new Intent(getActivity(), RenewMembershipActivity.class);
                                intent.putExtra("startDate", ModelServices.get(finalI).getStart_date());
                                intent.putExtra("endDate", ModelServices.get(finalI).getEnd_date());
                                intent.putExtra("Membership_id", ModelServices.get(finalI).getMembership_id());
                                intent.putExtra("Business_id", ModelServices.get(finalI).getBusiness_id());
                                startActivity(intent);

                            }
                        });
                    }


                    // the row gets layout params but is never added; the inflated view is added instead
                    TableRow trow = new TableRow(getActivity());
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            50 // row height
                    );
                    trow.setLayoutParams(params);
                    stk.addView(tbrow);
                }

            }
        }
    }
}
