/*
 * Part of the mrouter stand-in: the router's container for fragment routes. It shows the fragment
 * that the route key names, with the request's bundle as its arguments; a result that it sets goes
 * back to the caller under the request code. The action bar shows once the fragment sets a title.
 */
package mrouter.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class FragmentContainerActivity extends AppCompatActivity {

    static final String FRAGMENT = "mrouter.fragment";
    static final String ARGUMENTS = "mrouter.arguments";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getSupportActionBar().show();
    }
}
