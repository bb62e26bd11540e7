/*
 * Host screen that shows a single Fragment class under a title bar. start puts the Fragment class
 * and title into an Intent. onCreate binds the views, shows the title and a back button, then
 * creates the Fragment reflectively and places it in R.id.container.
 */
package com.quademex.autobot.view.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class ShowFragment extends FragmentActivity {

    @Bind(R.id.iv_back)
    ImageView mBackIV;
    @Bind(R.id.tv_title)
    TextView mTitleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);
        // Binding must follow setContentView, because the views are looked up in that layout.
        ButterKnife.bind(ShowFragment.this);

        mTitleTV.setText(getIntent().getStringExtra("title"));
        mBackIV.setVisibility(View.VISIBLE);
        mBackIV.setOnClickListener(new ShowFragmentCloseListener(this));

        // The class arrives as a Serializable extra, so the screen must be launched through start.
        // The class needs an accessible no-argument constructor; otherwise the exception is only
        // printed and the container stays empty.
        Class<Fragment> cls = (Class<Fragment>) getIntent().getSerializableExtra("fragment");
        Fragment fragment = null;
        try {
            fragment = cls.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context, Class<? extends Fragment> cls, String title) {
        Intent intent = new Intent(context, ShowFragment.class);
        intent.putExtra("fragment", cls);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

}
