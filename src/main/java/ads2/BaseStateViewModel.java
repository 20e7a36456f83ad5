/*
 * Keeps the StateModel passed at construction and exposes its uiState LiveData to subclasses and
 * views; getLevels extends the parent's version by also dropping that model.
 */
package ads2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.UiState;

import ui.presenter.AlertDialogConfig;

import ads5.ControlsEventDispatcher;

import model.StateModel;

/** A view model that has common methods for all UiState view models. */
public abstract class BaseStateViewModel extends VisibilityController {

  private StateModel model;

  public BaseStateViewModel(
      @NonNull ControlsEventDispatcher eventBus,
      @NonNull AlertDialogConfig dialogManager,
      @NonNull StateModel model) {
    super(eventBus, dialogManager);
    this.model = model;
  }

  @Override
  public void getLevels() {
    super.getLevels();
    model = null;
  }

  public LiveData<UiState> getUiState() {
    // After getLevels has nulled model, this throws NullPointerException.
    return model.uiState;
  }
}
