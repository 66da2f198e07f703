/*
 * One call to the deploy service, producing a feed that holds the JSON result.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.model.dataobject.FeedContent;

public interface IRequest {
  FeedContent request();
}
