/*
 * Lists the dialog fragments that the dialog-scoped injector fills from shared instances plus, for
 * some, that dialog's fragment manager or issue opener.
 */
package app.di;

import app.quadavan.QuadaVanDialogFragment;
import app.search.SearchFilterDialog;
import app.zenvano.ZenvaNoFragment;
import fenlatro.ArchiveDatePickerFragment;

/**
 * Injects the bottom sheet dialogs.
 */
public interface ComponentInjector {
    void inject(QuadaVanDialogFragment fragment);

    void inject(SearchFilterDialog fragment);

    void inject(ArchiveDatePickerFragment fragment);

    void inject(ZenvaNoFragment fragment);
}
