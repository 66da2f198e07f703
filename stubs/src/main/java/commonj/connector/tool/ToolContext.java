/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.tool;

import java.util.logging.Logger;

/** What the hosting tool hands a discovery plug-in. */
public interface ToolContext {
    Logger getLogger();
}
