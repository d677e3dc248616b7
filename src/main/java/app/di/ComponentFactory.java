package app.di;

import app.di2.ActivityModule;
import app.di2.DialogFragmentHelper;
import app.di2.FragmentModule;

/**
 * Creates the injectors of one activity, fragment or bottom sheet from the module of that screen.
 */
public interface ComponentFactory {
    ActivityInjector createActivityInjector(ActivityModule activityModule);

    FragmentInjector createFragmentInjector(FragmentModule fragmentModule);

    ComponentInjector createComponentInjector(DialogFragmentHelper dialogFragmentHelper);
}
