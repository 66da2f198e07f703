/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.management;

/** Request counts and times of a feed or a policy. */
public class Statistics {
	private long totalNoOfRequests;
	private long totalNoOfErrors;
	private long totalResponseTime;
	private final long since = System.currentTimeMillis();

	public synchronized void record(long responseTimeMillis, boolean error) {
		totalNoOfRequests++;
		if (error)
			totalNoOfErrors++;
		totalResponseTime += responseTimeMillis;
	}

	public synchronized Statistics copy() {
		Statistics s = new Statistics();
		s.totalNoOfRequests = totalNoOfRequests;
		s.totalNoOfErrors = totalNoOfErrors;
		s.totalResponseTime = totalResponseTime;
		return s;
	}

	public synchronized long getTotalNoOfRequests() {
		return totalNoOfRequests;
	}

	public synchronized long getTotalNoOfErrors() {
		return totalNoOfErrors;
	}

	/** Errors as a percentage of the requests. */
	public synchronized float getFaultPercentage() {
		return totalNoOfRequests == 0 ? 0f : 100f * totalNoOfErrors / totalNoOfRequests;
	}

	/** Mean response time in milliseconds. */
	public synchronized float getAvgResponseTime() {
		return totalNoOfRequests == 0 ? 0f : (float) totalResponseTime / totalNoOfRequests;
	}

	/** Requests per second since the counting began. */
	public synchronized float getThrougput() {
		long secs = Math.max(1, (System.currentTimeMillis() - since) / 1000);
		return (float) totalNoOfRequests / secs;
	}
}
