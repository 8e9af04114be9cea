package app.model.analytics;

/**
 * Extra values sent with an analytics screen or event.
 */
public class AnalyticsEvent {

    public String actionValue;
    public String contentId;
    public String contributor;
}
