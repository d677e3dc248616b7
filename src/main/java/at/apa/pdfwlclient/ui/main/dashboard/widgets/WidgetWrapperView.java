/*
 * A card that parses its XML attributes into a DashboardWidget and hands that model to the widget
 * view placed inside it. The attribute constructor reads the title and type first, then the fields
 * that belong to that type, and recycles the TypedArray in a finally block. When a child is added,
 * onViewAdded picks the matching WidgetView subclass by type and calls its initWidget with the
 * parsed model. getWidget exposes the same model.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.math.MathUtils;

import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.whitelabel.R;

import app.util.StringUtils;
import app.util.DeviceUtils;

@SuppressLint("LogNotTimber")
public class WidgetWrapperView extends CardView {

    public static final String TAG = WidgetWrapperView.class.getSimpleName();
    /**
     * Set in the attribute constructor and left null by the three-argument constructor.
     */
    DashboardWidget widget;

    public WidgetWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The numeric indexes below are positions in R.styleable.WidgetView, not attribute ids.
        TypedArray viewAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WidgetView, 0, 0);

        try {
            // first we parse the attributes of the general, widget element
            String title = StringUtils.nullToEmpty(viewAttributes.getString(10));
            // A missing type attribute gives -1, for which fromCode returns null. The switch then
            // throws a NullPointerException, the catch logs it, and widget keeps its title with a
            // null type.
            WidgetType type = WidgetType.fromCode(viewAttributes.getInt(21, -1));

            // The widget is created before the switch, so the title and type survive if
            // type-specific parsing throws.
            widget = new DashboardWidget(title, type);
            // after we parsed the general widget info, we parse the widget specific attributes, based on their type:
            switch (type){
                case LATEST_ISSUES:
                    String issuesKey = StringUtils.nullToEmpty(viewAttributes.getString(8));
                    widget.setKey(issuesKey);
                    int issueDateColor = viewAttributes.getInteger(6, 0);
                    widget.setIssueDateColor(issueDateColor);
                    int issueStatusIconColor = viewAttributes.getInteger(7, 0);
                    widget.setIssueStatusIconColor(issueStatusIconColor);
                    break;
                case ACTION:
                    // The stored URL is not the raw attribute value but the result of looking that
                    // name up through getTestOrProdWidgetUrl.
                    String actionUrl = getTestOrProdWidgetUrl(StringUtils.nullToEmpty(viewAttributes.getString(23)));
                    widget.setUrl(actionUrl);
                    Boolean fullSizeImage = viewAttributes.getBoolean(4, false);
                    widget.setFullSizeImage(fullSizeImage);
                    String srcUrl = StringUtils.nullToEmpty(viewAttributes.getString(16));
                    widget.setSrcUrl(srcUrl);
                    // There is no empty-string guard here, so the paid content type stays null
                    // when the attribute is absent.
                    String paidContentType = viewAttributes.getString(14);
                    widget.setPaidContentType(paidContentType);
                    break;
                case WEBVIEW:
                    String webviewUrl = getTestOrProdWidgetUrl(StringUtils.nullToEmpty(viewAttributes.getString(23)));
                    widget.setUrl(webviewUrl);
                    Boolean needsLocation = viewAttributes.getBoolean(11, false);
                    widget.setNeedsLocation(needsLocation);
                    Boolean noParameter = viewAttributes.getBoolean(12, false);
                    widget.setNoparameter(noParameter);
                    String paidContentType2 = viewAttributes.getString(14);
                    widget.setPaidContentType(paidContentType2);
                    break;
                case RSSFEED:
                // RSS feeds and podcasts fall through to the same parsing.
                case PODCAST:
                    String rssUrl = getTestOrProdWidgetUrl(StringUtils.nullToEmpty(viewAttributes.getString(23)));
                    widget.setUrl(rssUrl);
                    Boolean fullSizeImage2 = viewAttributes.getBoolean(4, false);
                    widget.setFullSizeImage(fullSizeImage2);
                    int autoscrollSeconds = viewAttributes.getInteger(1, 0);
                    widget.setAutoscrollEverySeconds(autoscrollSeconds);
                    String logoSrcUrl = StringUtils.nullToEmpty(viewAttributes.getString(9));
                    widget.setLogoSrcUrl(logoSrcUrl);
                    Boolean noParameter2 = viewAttributes.getBoolean(12, false);
                    widget.setNoparameter(noParameter2);
                    break;
                case OFFLINE_ACTION:
                    Boolean fullSizeImage3 = viewAttributes.getBoolean(4, false);
                    widget.setFullSizeImage(fullSizeImage3);
                    String srcUrl1 = StringUtils.nullToEmpty(viewAttributes.getString(16));
                    widget.setSrcUrl(srcUrl1);
                    String url = getTestOrProdWidgetUrl(StringUtils.nullToEmpty(viewAttributes.getString(23)));
                    widget.setUrl(url);
                    break;
                case TOP_ARTICLES:
                    // Defaults to 5 and is clamped to 5 to 15 minutes: 30 becomes 15 and 2 becomes
                    // 5.
                    int minutes = viewAttributes.getInt(22, 5);
                    widget.setUpdateIntervalInMinutes(MathUtils.clamp(minutes, 5, 15));
                    break;
            }
            Log.d(TAG, "# Widget: "+widget);
        } catch (Exception e) {
            Log.e(TAG, "# Exception: "+e.getMessage());
        } finally {
            // Returns the TypedArray to the framework whether parsing succeeded or failed, and it
            // must not be read after this.
            viewAttributes.recycle();
        }
    }

    /**
     * Resolves the widget URL from its name. If the package name ends with "_test", the
     * "[urlName]_test" entry is tried first; if there is none, the standard url is used.
     */
    private String getTestOrProdWidgetUrl(String urlName){
        boolean isDebbuggable = getContext().getPackageName().endsWith("_test");

        Log.d(TAG, "getTestOrProdWidgetUrl - isDebbuggable: "+isDebbuggable+", urlName: "+urlName);
        String result;
        // With urlName foo and a package ending in _test, foo_test is looked up first, and foo is
        // used only if that lookup returns null.
        if(isDebbuggable) {
            result = DeviceUtils.getUrl(getContext(), urlName+"_test");
            // The fallback result is returned as is, without a further null check.
            if(result == null)
                result = DeviceUtils.getUrl(getContext(), urlName);
        } else
            result = DeviceUtils.getUrl(getContext(), urlName);

        Log.d(TAG, "Returning url: "+result);
        return result;
    }


    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        Log.d(TAG, "# onViewAdded: "+child);

        if(!(child instanceof WidgetView)) {
            return;
        }

        // The child's class must match the parsed type, because a mismatched WidgetView subclass
        // makes the cast throw ClassCastException.
        switch (widget.getType()) {
            case LATEST_ISSUES:
                // Latest issues can be shown as a list or a pager, and any other WidgetView
                // subclass is left uninitialised.
                if(child instanceof WidgetViewLatestIssuesList)
                    ((WidgetViewLatestIssuesList)child).initWidget(widget);
                else if(child instanceof WidgetViewLatestIssuesPager)
                    ((WidgetViewLatestIssuesPager)child).initWidget(widget);
                break;
            case ACTION:
                ((WidgetViewAction)child).initWidget(widget);
                break;
            case WEBVIEW:
                ((WidgetViewWebView)child).initWidget(widget);
                break;
            case RSSFEED:
                ((WidgetViewRssFeed)child).initWidget(widget);
                break;
            case PODCAST:
                ((WidgetViewPodcast)child).initWidget(widget);
                break;
            case OFFLINE_ACTION:
                ((WidgetViewOfflineAction)child).initWidget(widget);
                break;
            case TOP_ARTICLES:
                ((WidgetViewTopArticle)child).initWidget(widget);
        }
    }

    /**
     * This constructor skips attribute parsing and leaves widget null, so getWidget returns null
     * for views built with it.
     */
    public WidgetWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the model parsed from XML, which has a null type if the type attribute was missing.
     */
    public DashboardWidget getWidget() {
        return widget;
    }
}
