package app.client.mobile.core.model.myshop;

import java.util.ArrayList;
import java.util.List;

import app.myshop.adapter.ArticleActionListener;
import app.myshop.adapter.ShopSearchNavigator;
import net.velnebex.passport.android.model.News;
import net.velnebex.passport.android.model.myshop.Events;

/**
 * What the My Shop list shows: one item per row (message, upper articles, events, lower articles,
 * footer), the followed shops' codes, the articles and events, and the handlers of the rows.
 */
public class MyShopData {

    public List<Object> items = new ArrayList<>();
    public List<String> followShopCodes = new ArrayList<>();
    public ShopSearchNavigator shopSearchNavigator;
    public List<News> upperArticles = new ArrayList<>();
    public List<News> lowerArticles = new ArrayList<>();
    public ArticleActionListener articleActionListener;
    public List<Events> events = new ArrayList<>();
    public List<Object> nearbyInfoList = new ArrayList<>();
    public Object infoListListener;
}
