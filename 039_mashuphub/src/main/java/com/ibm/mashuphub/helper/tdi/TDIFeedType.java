package com.ibm.mashuphub.helper.tdi;

/**
 * A feed type offered by the integrator server (an entry of its feed type list): id, title,
 * description, and the link to its parameters. Feed types sort by title, as they are listed to
 * the user.
 */
public class TDIFeedType implements Comparable<TDIFeedType> {
	private String id;
	private String title;
	private String link;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int compareTo(TDIFeedType other) {
		String a = title == null ? "" : title;
		String b = other.title == null ? "" : other.title;
		return a.compareToIgnoreCase(b);
	}
}
