package app.bravalix.services.my.adorable.life;

import android.os.Bundle;

/** Registration by a parent for a child: SelfRegistrationActivity's form, sent with registration_type "Parent". */
public class ParentRegistrationActivity extends SelfRegistrationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.parent_registration);
    }
}
