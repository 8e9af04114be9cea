package net.velnebex.passport.android.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.velnebex.passport.android.vn.R;

/**
 * Host of a modal screen: shows the class of the "fragmentClass" argument, with the same
 * arguments, in its own container as the first entry of its back stack. Screens opened from it
 * stack above, so back pops them before the modal closes.
 */
public class ModalBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modal_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            Class<?> type = (Class<?>) requireArguments().getSerializable("fragmentClass");
            Fragment screen = getChildFragmentManager().getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), type.getName());
            screen.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(R.id.modal_content, screen).addToBackStack(null).commit();
        }
    }
}
