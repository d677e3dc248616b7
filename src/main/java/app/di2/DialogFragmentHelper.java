/*
 * Wraps a DialogFragment so that dependency code can reach the fragment's activity and fragment
 * manager. It also constructs IssueOpener instances directly from their four parts.
 */
package app.di2;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.bus2.AudioPlayerObjectBus;
import audio.AudioPlayerHelper;
import app.issue.IssueLoader;
import app.issue.IssueOpener;

public class DialogFragmentHelper
{
    private DialogFragment fragment;

    public DialogFragmentHelper(DialogFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Returns null while the fragment is not attached, as androidx getActivity does.
     */
    Activity getActivity(){
        return this.fragment.getActivity();
    }

    IssueOpener createNavigator(Activity activity, IssueLoader state, AudioPlayerHelper navigator,
                                AudioPlayerObjectBus dataBus){
        return new IssueOpener( activity, state, navigator, dataBus);
    }

    /**
     * Needs the fragment to be attached. It returns the host activity's support fragment manager,
     * not the fragment's child manager.
     */
    public FragmentManager getFragmentManager(){
        return this.fragment.getActivity().getSupportFragmentManager();
    }
}
