/*
 * Constructs AuthWebViewClient in a single place. The seven dependencies arrive as arguments and
 * go straight to its constructor, and ArticleViewFactory calls this on every get().
 */
package app.di2;

import android.content.Context;

import app.authentication.AuthWebViewClient;
import app.config.LoginHelper;
import app.data.DataManager;
import dao.AboSettingsDao;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.UrlActionHandler;

public class ArticleViewModelFactory
{
  /**
   * Both the class and this method are non-final, so a subclass in the same package can override
   * it. Each call builds a new instance and keeps no reference to it.
   */
  AuthWebViewClient createViewModel( Context context,
                                     DataManager dataManager,
                                     LoginHelper loginHelper,
                                     StatisticsTracker statisticsTracker,
                                     DateFormatter dateFormatter,
                                     UrlActionHandler urlActionHandler, AboSettingsDao dao )
  {
    return new AuthWebViewClient( context, dataManager, loginHelper, statisticsTracker, dateFormatter,
                                  urlActionHandler, dao );
  }
}
