/*
 * Shows search results, received as a Serializable "list" extra, in a vertical RecyclerView
 * through Adapter_SearchBusiness, with a toolbar whose up arrow acts as Back. If the extra is
 * missing, a toast is shown and the list stays empty.
 */
package app.bravalix.services.my.adorable.life.business_module;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bravalix.services.my.adorable.life.R;
import app.bravalix.services.my.adorable.life.adapter.Adapter_SearchBusiness;

import java.util.ArrayList;
import java.util.List;

public class SearchViewResultActivity extends AppCompatActivity {

    private RecyclerView recyleview;
    RecyclerView.LayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view_result);

        recyleview = findViewById(R.id.recycler_view);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // re-measuring itself.
        recyleview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyleview.setLayoutManager(layoutManager);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow runs the normal back behaviour, closing this screen.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });


        // The extra is read as a raw List and copied into a new ArrayList before it reaches the
        // adapter, so the adapter gets its own list instance.
        if(getIntent().getSerializableExtra("list")!=null){
            List MyGravesObject = (List) getIntent().getSerializableExtra("list");


            Adapter_SearchBusiness adapter_searchBusiness= new Adapter_SearchBusiness(new ArrayList<>(MyGravesObject),getApplicationContext());
            recyleview.setAdapter(adapter_searchBusiness);
        }else{
            Toast.makeText(this, "Somethings is wrong try again", Toast.LENGTH_SHORT).show();
        }
    }
}
