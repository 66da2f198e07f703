/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  listener for connection events, with the event types. */
package com.ibm.cics.core.connections;

public abstract class ConnectionServiceListener {

	private volatile boolean stale;

	public abstract void event(ConnectionServiceEvent event);

	/** A stale listener gets no more events. */
	public void makeStale() {
		stale = true;
	}

	public boolean isStale() {
		return stale;
	}

	public static class ConnectionServiceEvent {
		private final String categoryId;
		private final Object connectable;

		public ConnectionServiceEvent(String categoryId, Object connectable) {
			this.categoryId = categoryId;
			this.connectable = connectable;
		}

		public String getConnectionCategoryId() {
			return categoryId;
		}

		public Object getConnectable() {
			return connectable;
		}
	}

	public static class ConnectingEvent extends ConnectionServiceEvent {
		public ConnectingEvent(String categoryId, Object connectable) {
			super(categoryId, connectable);
		}
	}

	public static class ConnectedEvent extends ConnectionServiceEvent {
		public ConnectedEvent(String categoryId, Object connectable) {
			super(categoryId, connectable);
		}
	}

	public static class DisconnectedEvent extends ConnectionServiceEvent {
		public DisconnectedEvent(String categoryId, Object connectable) {
			super(categoryId, connectable);
		}
	}

	public static class ExceptionEvent extends ConnectionServiceEvent {
		private final Exception exception;

		public ExceptionEvent(String categoryId, Object connectable, Exception exception) {
			super(categoryId, connectable);
			this.exception = exception;
		}

		public Exception getException() {
			return exception;
		}
	}
}
