/*
 * Provider of PersonalPresenter. The holder class creates a single factory lazily on the first
 * getInstance call, while every get call builds a new, separate presenter.
 */
package app.personal;

import app.inject.Provider;

public final class PersonalPresenterFactory implements Provider<PersonalPresenter> {

    private static final class InstanceHolder{
        private static final PersonalPresenterFactory instance = new PersonalPresenterFactory();
    }
    public static  PersonalPresenterFactory getInstance(){
        return PersonalPresenterFactory.InstanceHolder.instance;
    }

    public static  PersonalPresenter createPresenter(){
        return new PersonalPresenter();
    }

    @Override
    public PersonalPresenter get() {
        return createPresenter();
    }
}
