package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.atom.CollectionMetaInfo;
import com.ibm.mashuphub.core.extension.ICollectionMetaInfo;

/**
 * Base type implementing both {@link ICollectionMetaInfo} and
 * {@link CollectionMetaInfo}, so one object can serve both the old
 * and the new interface.
 */
public abstract class CollectionMetaInfoAdapter implements CollectionMetaInfo, ICollectionMetaInfo {
}
