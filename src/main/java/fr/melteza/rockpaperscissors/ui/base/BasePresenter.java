package fr.melteza.rockpaperscissors.ui.base;

/**
 * Holds the view a presenter drives while it is attached; it is null before attach and after
 * detach, so presenters call it through a null check.
 */
public abstract class BasePresenter<V> {

    protected V mvpView;

    public void attachView(V view) {
        mvpView = view;
    }

    public void detachView() {
        mvpView = null;
    }

    public void attach(V view) {
        attachView(view);
    }

    public void detach() {
        detachView();
    }

    public V getView() {
        return mvpView;
    }
}
