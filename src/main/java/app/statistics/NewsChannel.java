/*
 * Value holder that pairs a StatisticEvent2 with text, count and flag fields, filled by one of
 * four constructors and read back through getters and a settable start time. Each constructor sets
 * a different subset and leaves the rest null, 0 or false, so which getters return data depends on
 * the constructor used. For example, only the seven-argument constructor fills the fields behind
 * the getPodcastFeed getters.
 */
package app.statistics;

import at.apa.pdfwlclient.data.model.issue.NewsItem;

import java.util.Collections;
import java.util.List;

public class NewsChannel {

	private StatisticEvent2 issue;
	private int count = 0;
	private String title;
	private String subtitle;
	private String summary;
	private String category;
	private String source;
	private String code;
	private String author;
	private String link;
	private String description;
	private String keywords;
	private boolean visible;
	/**
	 * No constructor sets this; it stays 0 until setStartTime is called.
	 */
	private long timestamp;
	/**
	 * Starts as the immutable empty list from Collections and is replaced only by the items
	 * constructor, which stores the list it is given without copying it.
	 */
	List<NewsItem> newsItems = Collections.emptyList();

	// title, subtitle, code, count, summary
	public NewsChannel(StatisticEvent2 issue, String title, String subtitle,
			String code, int count, String summary) {
		this.issue = issue;
		this.title = title;
		this.subtitle = subtitle;
		this.code = code;
		// count is set only here; the other constructors leave it at 0, which
		// getNewsItemCharacterCount then returns.
		this.count = count;
		this.summary = summary;
	}

	// title, visible, summary
	public NewsChannel(StatisticEvent2 issue, String title, String subtitle,
			boolean visible, String summary) {
		this.issue = issue;
		this.title = title;
		this.subtitle = subtitle;
		// visible, which isDoublePage returns, is set only by the two constructors that take a
		// boolean and stays false otherwise.
		this.visible = visible;
		this.summary = summary;
	}

	// title, visible, items
	public NewsChannel(StatisticEvent2 issue, String title, String subtitle,
			boolean visible, List<NewsItem> items) {
		this.issue = issue;
		this.title = title;
		this.subtitle = subtitle;
		this.visible = visible;
		this.newsItems = items;
	}

	// category, source, author, link, description, keywords
	public NewsChannel(StatisticEvent2 issue, String category, String source,
			String author, String link, String description, String keywords) {
		this.issue = issue;
		this.category = category;
		this.source = source;
		this.author = author;
		this.link = link;
		this.description = description;
		this.keywords = keywords;
	}

	public String getIssueId() {
		return title;
	}

	public int getNewsItemCharacterCount() {
		return count;
	}

	public String getNewsItem() {
		return code;
	}

	public String getPage() {
		return subtitle;
	}

	public String getPodcastFeedItemDurationInSec() {
		return keywords;
	}

	public String getPodcastFeedItemId() {
		return author;
	}

	public String getPodcastFeedItemTitle() {
		return link;
	}

	public String getPodcastFeedItemUrl() {
		return description;
	}

	public String getPodcastFeedTitle() {
		return category;
	}

	public String getPodcastFeedUrl() {
		return source;
	}

	public String getSubIssuePagePosition() {
		return summary;
	}

	public long getStartTime() {
		return timestamp;
	}

	public StatisticEvent2 getEvent() {
		return this.issue;
	}

	public boolean isDoublePage() {
		return visible;
	}

	/**
	 * Overwrites the value on every call; nothing prevents it from being called more than once.
	 */
	public void setStartTime(long timestamp) {
		this.timestamp = timestamp;
	}
}
