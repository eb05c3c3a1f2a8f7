/*
 * Displays one member's attendance and review figures in a title-less dialog whose only control is
 * a throttled close icon. The constructor places the figures, a serializable response object, in
 * the fragment arguments, and onViewCreated reads them back. onViewCreated then picks the identity
 * label by the country setting, masks the identity number and copies each field into its text
 * view. Nothing is editable and no result is reported.
 */
package com.calderio.cpt_main.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calderio.cpt_main.R;
import com.calderio.cpt_main.bean.response.MemberTurnRateResponseData;
import com.calderio.cs_cptserver.base.BaseApplication;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class TurnUpRateDialog extends DialogFragment {
    private ImageView mCancelIv;
    /**
     * Filled from the arguments in onViewCreated, not by the constructor.
     */
    private MemberTurnRateResponseData mResponseData;

    public  TurnUpRateDialog(MemberTurnRateResponseData responseData){
        // Kept in the arguments, so the framework can recreate the dialog with its figures.
        Bundle args = new Bundle();
        args.putSerializable("responseData", responseData);
        setArguments(args);
    };

    /**
     * Used for framework recreation, where the saved arguments supply responseData; without
     * arguments, requireArguments throws.
     */
    public TurnUpRateDialog() {
    }
    @SuppressLint("CheckResult")
    private void initListener() {
        // The first tap dismisses; further taps within one second are dropped.
        RxView.clicks(mCancelIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    dismiss();
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_turn_up_rate,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCancelIv = view.findViewById(R.id.iv_dialog_turn_up_rate_cancel);
        // responseData must be non-null, because every field below is read without checks.
        mResponseData = (MemberTurnRateResponseData) requireArguments().getSerializable("responseData");
        TextView nricText=view.findViewById(R.id.tv_nric_text);
        // An APP_COUNTRY value of 3 selects the id_card_no label with a colon appended; any other
        // value uses nric_mao as it is.
        if(BaseApplication.APP_COUNTRY==3){
            // getString needs the fragment to be attached, which holds during onViewCreated.
            nricText.setText(getString(R.string.id_card_no)+":");
        }else{
            nricText.setText(getString(R.string.nric_mao));
        }
        TextView mNricTv = view.findViewById(R.id.tv_dialog_turn_up_rate_nric);
        TextView mNameTv = view.findViewById(R.id.tv_dialog_turn_up_rate_name);
        TextView mPhoneTv = view.findViewById(R.id.tv_dialog_turn_up_rate_phone);
        TextView mGenderTv = view.findViewById(R.id.tv_dialog_turn_up_rate_gender);
        TextView mAppliedTv = view.findViewById(R.id.tv_dialog_turn_up_rate_applied);
        TextView mCompletedTv = view.findViewById(R.id.tv_dialog_turn_up_rate_completed);
        TextView mTurnUpRateTv = view.findViewById(R.id.tv_dialog_turn_up_rate_turn_up_rate);
        TextView mNoShowRateTv = view.findViewById(R.id.tv_dialog_turn_up_rate_no_show_rate);
        TextView mCancellationRateTv = view.findViewById(R.id.tv_dialog_turn_up_rate_cancellation_rate);
        TextView mAverageRatingTv = view.findViewById(R.id.tv_dialog_turn_up_rate_average_rating);
        TextView mGroomingTv = view.findViewById(R.id.tv_dialog_turn_up_rate_grooming);
        TextView mExperienceTv = view.findViewById(R.id.tv_dialog_turn_up_rate_experience);
        TextView mPerformanceTv = view.findViewById(R.id.tv_dialog_turn_up_rate_performance);
        TextView mAttitudeTv = view.findViewById(R.id.tv_dialog_turn_up_rate_attitude);
        // A number longer than four characters keeps its first character, has characters 1 to 3
        // replaced by three stars and keeps the rest, so its length is unchanged; for example,
        // "ABCDEFGHI" becomes "A***EFGHI". A null or empty number, or one of up to four
        // characters, is shown unmasked.
        if(!TextUtils.isEmpty(mResponseData.member_nric)
                &&mResponseData.member_nric.length()>4) {
            mNricTv.setText(mResponseData.member_nric.substring(0,1)+"***"+mResponseData.member_nric.substring(4));
        } else {
            mNricTv.setText(mResponseData.member_nric);
        }
        mNameTv.setText(mResponseData.member_name);
        mPhoneTv.setText(mResponseData.member_mobile);
        mGenderTv.setText(mResponseData.member_gender);
        // schedules and reviews must be non-null, since their fields go straight to setText.
        mAppliedTv.setText(mResponseData.schedules.applied_count);
        mCompletedTv.setText(mResponseData.schedules.complete_count);
        mTurnUpRateTv.setText(mResponseData.schedules.turn_up_rate);
        mNoShowRateTv.setText(mResponseData.schedules.no_show_rate);
        mCancellationRateTv.setText(mResponseData.schedules.cancel_rate);
        mAverageRatingTv.setText(mResponseData.reviews.average);
        mGroomingTv.setText(mResponseData.reviews.grooming_rate);
        mExperienceTv.setText(mResponseData.reviews.experience_rate);
        mPerformanceTv.setText(mResponseData.reviews.performance_rate);
        mAttitudeTv.setText(mResponseData.reviews.attitude_rate);





        // Wired last, after mCancelIv has been found above.
        initListener();
    }



}
