package zui.themes;

import android.os.IInterface;

/**
 * Stand-in (stubs/): the vendor theme service's interface, named only for its descriptor
 * "zui.themes.IThemeService", under which ThemeServiceStandIn is registered.
 */
public interface IThemeService extends IInterface {
}
