// Stand-in for com.ibm.ejs.container.CreateFailureException (application server EJB container): a bean's
// creation failed for a reason that is not a CreateException.
package com.ibm.ejs.container;

import javax.ejb.CreateException;

public class CreateFailureException extends CreateException {

    public CreateFailureException(Throwable cause) {
        super(String.valueOf(cause));
        initCause(cause);
    }
}
