/*
 * Hosts the business editor as five swipeable tabs under a PagerSlidingTabStrip. MyPagerAdapter
 * supplies the titles and builds one fragment per tab, each given its position and the same
 * Model_Business_Details read from the Model intent extra. The status bar tint is turned on and
 * the pager opens on the second tab.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.model.Model_Business_Details;

import com.astuetz.PagerSlidingTabStrip;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class EditBusinessProfileActivity extends AppCompatActivity {
    private SystemBarTintManager mTintManager;
    private Drawable oldBackground = null;
    private int currentColor;

    ViewPager pager;
    PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_business_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pager = findViewById(R.id.pager);
        tabs = findViewById(R.id.tabs);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);

        adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        // 4 dp converted to pixels for this screen, e.g. 8 px at density 2.0, used as the gap
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // Comes after setAdapter because the strip reads its titles and tab count from the pager's
        // adapter.
        tabs.setViewPager(pager);

        // Index 1 is Membership, so the screen opens there rather than on About Business.
        pager.setCurrentItem(1);

        tabs.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {

            @Override
            public void onTabReselected(int position) {
                // Position is the zero-based tab index, e.g. 3 for Contact Details.
                Toast.makeText(EditBusinessProfileActivity.this, "Tab reselected: " + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The order sets each tab's index: getPageTitle and getItem rely on it, and getCount
         * returns its length.
         */
        private final String[] TITLES = {"About Business", "Membership", "Product/Service", "Contact Details", "User Reviews"};

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for the position yet.
         * Position 4, or anything past it, falls to the reviews tab. Each fragment gets the model
         * freshly read from the intent extra.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return AboutBusinessFragment.newInstance(position, (Model_Business_Details) getIntent().getSerializableExtra("Model"));
            } else if (position == 1) {
                return MembershipFragment.newInstance(position, (Model_Business_Details) getIntent().getSerializableExtra("Model"));
            } else if (position == 2) {
                return Product_ServicesFragment.newInstance(position, (Model_Business_Details) getIntent().getSerializableExtra("Model"));

            } else if (position == 3) {
                return Contact_DetailsFragment.newInstance(position, (Model_Business_Details) getIntent().getSerializableExtra("Model"));

            } else {
                return ReviewsFragment.newInstance(position, (Model_Business_Details) getIntent().getSerializableExtra("Model"));

            }
        }
    }
}
