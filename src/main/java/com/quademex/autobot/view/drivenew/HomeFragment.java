/*
 * Shows a home panel of shortcut entries and swaps it for a second panel with a back entry when
 * the matching entry is tapped. onCreateView inflates and binds the layout, sets the home panel as
 * the starting state and attaches this fragment as the click listener. onClick then either toggles
 * the two panels or shows a short toast.
 */
package com.quademex.autobot.view.drivenew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.BaseFragment;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tv_parking)
    TextView mParkingTV;
    @Bind(R.id.ll_decoryed)
    LinearLayout mDescoryedLL;
    @Bind(R.id.tv_gas)
    TextView mGasTV;
    @Bind(R.id.tv_back)
    TextView mBackTV;
    @Bind(R.id.tv_descory)
    TextView mDescoryTV;
    @Bind(R.id.tv_call_rescue)
    TextView mCallRescueTV;
    @Bind(R.id.tv_set)
    TextView mSetTV;
    @Bind(R.id.ll_first)
    LinearLayout mHomeLL;
    @Bind(R.id.tv_food)
    TextView mFoodTV;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout parameters of the XML root are not applied
		// when the view is added to container.
		View view = inflater.inflate(R.layout.fragment_drive_home, null);
		ButterKnife.bind(this, view);
		// Starting state: the home panel is shown, and the second panel and back entry are hidden;
		// the tv_back case in onClick restores exactly this.
		mHomeLL.setVisibility(View.VISIBLE);
		mDescoryedLL.setVisibility(View.GONE);
		mBackTV.setVisibility(View.GONE);
		setClickListeners();
		return view;
	}

    /**
     * Listeners go on the seven TextViews only; the two panels themselves do not react to taps.
     */
    void setClickListeners() {
        mDescoryTV.setOnClickListener(this);
        mCallRescueTV.setOnClickListener(this);
        mFoodTV.setOnClickListener(this);
        mGasTV.setOnClickListener(this);
        mSetTV.setOnClickListener(this);
        mParkingTV.setOnClickListener(this);
        mBackTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opposite of the starting state: the home panel is hidden, and the second panel and
            // back entry are shown.
            case R.id.tv_descory:
                mHomeLL.setVisibility(View.GONE);
                mDescoryedLL.setVisibility(View.VISIBLE);
                mBackTV.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_set:
                // Like the parking, gas, food and rescue entries, this only shows a short toast
                // with the fixed text "--".
                Toast.makeText(getActivity(), "--", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_back:
                mHomeLL.setVisibility(View.VISIBLE);
                mDescoryedLL.setVisibility(View.GONE);
                mBackTV.setVisibility(View.GONE);
                break;
            case R.id.tv_parking:
                Toast.makeText(getActivity(), "--", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_gas:
                Toast.makeText(getActivity(), "--", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_food:
                Toast.makeText(getActivity(), "--", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_call_rescue:
                Toast.makeText(getActivity(), "--", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

}
