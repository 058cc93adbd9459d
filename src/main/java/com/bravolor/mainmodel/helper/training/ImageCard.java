/*
 * Displays one drawable and tells the host activity when the card's flip-in animation ends.
 * newInstance puts the drawable id in the arguments under "res_id", onCreate reads it back, and
 * onCreateView then sets it on the image view. Only when entering with card_flip_right_in does the
 * animator get an end listener that casts the activity to Listener. That listener passes whether
 * the shown drawable is the grey heart.
 */
package com.bravolor.mainmodel.helper.training;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bravolor.model.R;

public class ImageCard extends Fragment {

    public static final String TAG = "image_card_fragment";
    /**
     * Stays 0 when the fragment has no arguments.
     */
    int resId;

    ImageView imageView;

    /**
     * Implemented by the host activity; addedToMarked is true exactly when resId equals the grey
     * heart drawable.
     */
    public interface Listener {
        void onLikeAnimationEnd(boolean addedToMarked);
    }

    public static ImageCard newInstance(int resId) {
        ImageCard card = new ImageCard();
        Bundle bundle = new Bundle();
        bundle.putInt("res_id", resId);
        card.setArguments(bundle);
        return card;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            resId = getArguments().getInt("res_id");
        }
    }

    @Nullable
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if(nextAnim == R.animator.card_flip_right_in) {
            Animator animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);

            // Only the entering animation notifies the activity, so the same animator used for an
            // exit reports nothing.
            if(enter) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // If the activity does not implement Listener, the cast throws, the
                        // exception is caught and nothing is reported.
                        try {
                            if (getActivity() != null)
                                ((Listener) getActivity()).onLikeAnimationEnd(resId == R.drawable.ic_heart_grey_276);
                        } catch (Exception e) {
                        }
                    }
                });
            }

            return animator;
        }

        // Any other transition falls back to the fragment's default animator handling.
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_image_card, null);

        imageView = view.findViewById(R.id.image_view);
        // If setting the resource throws, the grey heart drawable is shown instead.
        try {
            imageView.setImageResource(resId);
        } catch (Exception e){
            imageView.setImageResource(R.drawable.ic_heart_grey_276);
        }

        LinearLayout root = (LinearLayout) view;
        root.setClipChildren(false);
        root.setClipToPadding(false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup parent = (ViewGroup) view;
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
    }
}
