package shared.app.core.base;

/**
 * Marks a presenter that PresenterStorage can keep across a configuration change.
 */
public interface BasePresenter {
}
