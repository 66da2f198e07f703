/*
 * Maps each Abdera request to a target type by checking which of the collection, id and attachment
 * query parameters are present, reading them through Parameters.parameters.
 */
package com.ibm.mashuphub.atom;

import org.apache.abdera.protocol.Request;
import org.apache.abdera.protocol.Resolver;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.abdera.protocol.server.Target;
import org.apache.abdera.protocol.server.TargetType;
import org.apache.abdera.protocol.server.impl.SimpleTarget;

public class TargetResolver implements Resolver<Target>
{

    static final String copyright()
    {
        return com.ibm.mashuphub.Constants.COPYRIGHT;
    }
    

    public Target resolve(Request request)
    {
        RequestContext context = (RequestContext) request;
        Parameters parameters = Parameters.parameters(context);

        // Checks run from most to least specific, so a request carrying all three is a media
        // request; an attachment without an id falls through to the collection case.
        if ((parameters.getAttachment() != null)
                && (parameters.getId() != null)
                && (parameters.getCollection() != null))
        {
            return new SimpleTarget(TargetType.TYPE_MEDIA, context);
        }

        if ((parameters.getId() != null) && (parameters.getCollection() != null))
        {
            return new SimpleTarget(TargetType.TYPE_ENTRY, context);
        }

        if (parameters.getCollection() != null)
        {
            return new SimpleTarget(TargetType.TYPE_COLLECTION, context);
        }

        // With no collection parameter, even if an id is present, the request resolves to the
        // service document target.
        return new SimpleTarget(TargetType.TYPE_SERVICE, context);
    }

}
