package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.dm.DLIClobMaterializerReader;
import com.ibm.ims.dli.dm.SegmentCursor;

import java.io.Reader;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * A particle cursor.  This cursor traverses over particles.  Particles are 
 * virtual nodes within an XML tree.  They're what you get when you map XML 
 * Schema to a hierarchical database.  They exist within a context of hierarchical 
 * segments.  This cursor understands particles, while the SegmentCursor
 * handles the movements within the hierarchical database.
 */
public class ParticleCursor {
    /**
     * Particle cursors are tracked by particleRef on a shared segment cursor; see free() for when
     * that segment cursor is released.
     */
    private static Logger logger = Logger.getLogger(ParticleCursor.class.getName());

    protected SegmentCursor segmentCursor;
    protected Document documentParticle;
    protected String baseURI;
   
    protected Particle position;

	/**
	 * One entry per repeating particle being visited; position is the 1-based occurrence index
	 * within that particle's repeats.
	 */
	private class RepeatingParticle {
		private Particle particle;
		private int position;
	}
	/**
	 * Holds at most one entry, since nested repeating particles are not supported; resetCursor
	 * replaces it with an empty stack.
	 */
	protected Stack<RepeatingParticle> repeatingParticleStack;
	
	/**
	 * The constructor.  Positions the cursor on the document particle.
	 *
	 * @param segmentCursor
	 * @param documentParticle
	 * @throws DLIException 
	 */
	public ParticleCursor(SegmentCursor segmentCursor, Document documentParticle) throws DLIException {
	    if (logger.isLoggable(java.util.logging.Level.FINER)) {
	        Object [] parms = new Object[2];
	        parms[0] = "segmentCursor: " + segmentCursor.getName();
	        parms[1] = "documentParticle: " + documentParticle.getFieldName();
	        logger.entering(this.getClass().getName(), "ParticleCursor(SegmentCursor, Document)", parms);
	        logger.finer("Thread ID: " + Thread.currentThread().getId());
	    }
		
		this.segmentCursor = segmentCursor;
		// particleRef counts the particle cursors sharing this segment cursor; free() releases the
		// segment cursor only when the count drops to zero.
		this.segmentCursor.particleRef++;
		this.documentParticle = documentParticle;
		baseURI = documentParticle.baseURI;
		// Must run after segmentCursor and documentParticle are set, because it positions on the
		// document particle.
		resetCursor();
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "ParticleCursor(SegmentCursor, Document)");
        }
    }

	/**
	 * The cloning contructor.  Make a duplicate particle cursor that shares
	 * the segment cursor, baseURI and document of the given one.  Used by duplicate().
	 * 
	 * @param particleCursor
	 * @throws DLIException
	 */
	protected ParticleCursor(ParticleCursor particleCursor) throws DLIException {
		// The segment cursor is shared, not copied; the first move that repositions it copies it
		// first, so the original cursor keeps its place.
		segmentCursor = particleCursor.segmentCursor;
		// Count this cursor as a sharer so that freeing either one leaves the segment cursor alive
		// for the other.
		segmentCursor.particleRef++;
		documentParticle = particleCursor.documentParticle;
		baseURI = particleCursor.baseURI;
		position = particleCursor.position;
		repeatingParticleStack = new Stack<RepeatingParticle>();
		for (RepeatingParticle entry : particleCursor.repeatingParticleStack) {
			RepeatingParticle copy = new RepeatingParticle();
			copy.particle = entry.particle;
			copy.position = entry.position;
			repeatingParticleStack.push(copy);
		}
	}
	
	/**
	 * Duplicate this particle cursor.  The duplicate is at the same position of
	 * of the same particle.
	 * 
	 * @return The ParticleCursor.
	 * @throws ParticleException 
	 * @throws DLIException 
	 */
	public ParticleCursor duplicate() throws ParticleException, DLIException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "duplicate()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
		
		// The duplicate shares the segment cursor, so a later move by either cursor works on a
		// copy and leaves the other where it was.
		ParticleCursor duplicate = new ParticleCursor(this);
        
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "duplicate()");
        }
	    
		return duplicate;
	}

	/**
	 * Passed straight to the segment cursor; this class does not interpret the hint.
	 */
	public void setPCBDuplicationHint(int hint) {
	    segmentCursor.setPCBDuplicationHint(hint);
	}
	
	/**
	 * Attach this ParticleCursor to a PCB.  Doesn't have to be called during the life 
	 * of this ParticleCursor.  This assures that the following accesses by this
	 * ParticleCursor are with the specified PCB.
	 * @param pcb 
	 *         The PCB to attach.
	 * @param particle
	 *         A particle in the same segment as the desired PCB
	 * @param closeConnectionOnFree
	 *         If we create a new PCB and attach it here, free it automatically on free of the
	 *         ParticleCursor.
	 */
	public void attachPCB(PCB pcb, Particle particle, boolean closeConnectionOnFree) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            Object [] parms = new Object[3];
            parms[0] = "pcb: " + pcb.getIMSName();
            if (particle == null) {
                parms[1] = "particle: null";
            } else {
                parms[1] = "particle: " + particle.getFieldName();
            }
            parms[2] = "closeConnectionOnFree: " + closeConnectionOnFree;
            logger.entering(this.getClass().getName(), "attachPCB(PCB, Particle, boolean)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
		
	    // A null particle attaches the PCB without moving the particle position.
	    if (particle == null) {
		    segmentCursor.attachPCB(pcb, null, closeConnectionOnFree);
	    } else {
            segmentCursor.attachPCB(pcb, particle.getOwningSegment(), closeConnectionOnFree);
            position = particle;
	    }
        
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "attachPCB(PCB, Particle, boolean)");
        }
    }

	/**
	 * Free this ParticleCursor.  The segment cursor is freed once no other
	 * particle cursor refers to it.
	 * 
	 * @throws DLIException
	 */
	public void free() throws DLIException {
		segmentCursor.particleRef--;
		if (segmentCursor.particleRef == 0) {
			segmentCursor.free();
		}
		// Nulled so this cursor no longer holds the shared segment cursor, document or stack once
		// released.
		segmentCursor = null;
		
		documentParticle = null;
		baseURI = null;
		position = null;
		repeatingParticleStack = null;
	}

	/**
	 * Reset to start of the registered particle.  This is always the 
	 * top level particle for this schema.
	 * @throws DLIException 
	 */
	public void resetCursor() throws DLIException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "resetCursor()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		// The segment position, particle position and repeating stack are reset together so the
		// three stay in step.
		segmentCursor.resetCursor();
		position = documentParticle;
		repeatingParticleStack = new Stack<RepeatingParticle>();
		
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "resetCursor()");
        }
	}
	
	/**
	 * Move to the first child in a dependent particle in document order in the
	 * same segment or new child segment. 
	 * 
	 * @param particleTest
	 * @return true - move successful
	 * @return false - no match for axis
	 * @throws DLIException 
	 */
	public boolean moveToChild(ParticleTest particleTest) throws DLIException, ParticleException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
	        Object [] parms = new Object[1];
	        if (particleTest == null) {
	            parms[0] = "particleTest: null";
	        } else {
		        parms[0] = "particleTest: " + particleTest.toString();
	        }
	        logger.entering(this.getClass().getName(), "moveToChild(ParticleTest particleTest)", parms);
	        logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
		
		assert position != null;
		
		/*
		 * Get the list of particles.  A document (type 332) is different.  It has a child list of 1, the child.
		 */
		Vector<Particle> children;
		if (getParticleType() == Particle.PARTICLE_DOCUMENT) {
			children = new Vector<Particle>();
			children.add(((Document)position).getPrimaryChild());
		} else {
			children = position.getChildParticles();
		}
		
		// Children owned by a segment other than this one need a segment move before their
		// existence can be tested.
		DatabaseSegment mySegment = position.getOwningSegment();
		
		if (children != null) {
			/*
			 * Loop through the list of children
			 */
			for (Iterator iter = children.iterator(); iter.hasNext(); ) {
				Particle child = (Particle)iter.next();
				
				if (particleTest != null) {
					if (particleTest.allows(child) == false)
						continue;
				}
				
				// A child with no owning segment, or in this segment, is tested in the current
				// segment occurrence without moving.
				if (child.getOwningSegment() != null && child.getOwningSegment() != mySegment) {
					assert child.getOwningSegment().getParent() == mySegment;
					/*
					 * Branch to a new child
					 */
					
					if (segmentCursor.particleRef > 1) {
						segmentCursor.particleRef--;
						segmentCursor = segmentCursor.duplicate();
						segmentCursor.particleRef++;
					}
					assert segmentCursor.particleRef == 1;
					
					// The first occurrence of the child segment is tried, then each twin in order;
					// the first occurrence that holds the child particle wins.
					if (segmentCursor.moveToChild(child.getOwningSegment().getName())) {
						/*
						 * It exists in the database.  So look at that context.
						 */
						if (child.exists(segmentCursor)) {
							particleChild(child);
							assert position.getOwningSegment().getName().equals(segmentCursor.getSegment().getName());

	                        if (logger.isLoggable(java.util.logging.Level.FINER)) {
	                            logger.exiting(this.getClass().getName(), "moveToChild(ParticleTest)", new Boolean(true));
	                        }
		                    return true;
						}
						while (segmentCursor.moveToNextTwin()) {
							if (child.exists(segmentCursor)) {
								particleChild(child);
								position = child;
								assert position.getOwningSegment().getName().equals(segmentCursor.getSegment().getName());	
		                        if (logger.isLoggable(java.util.logging.Level.FINER)) {
		                            logger.exiting(this.getClass().getName(), "moveToChild(ParticleTest)", new Boolean(true));
		                        }
				                return true;
					 		}
						}
						segmentCursor.moveToParent(); // return to my position in the other segment
					}
				} else {
					/*
					 * The child is in my segment or there's no associated segment at
					 * all (not hierarchical or not mapped to the datastore).
					 */
					if (child.exists(segmentCursor)) {
						particleChild(child);
						assert position.getOwningSegment() == segmentCursor.getSegment();	
                        if (logger.isLoggable(java.util.logging.Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "moveToChild(ParticleTest)", new Boolean(true));
                        }
		                return true;
					}
				}
			}
		}
		
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "moveToChild(ParticleTest)", new Boolean(false));
        }
		
		return false;
	}
	
	/**
	 * Move to the parent of this context.  This can only be essentially one thing.
	 * That is, the parent of this context is a single context within either 
	 * this segment or the parent of this segment.  Even for a recurring element
	 * we only move to the context of the first element.
	 * 
	 * @return true - move successful
	 * @return false - no match for axis
	 * @throws DLIException 
	 */
	public boolean moveToParent() throws DLIException, ParticleException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(this.getClass().getName(), "moveToParent()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        assert position != null;
		
		DatabaseSegment mySegment = position.getOwningSegment();
		Particle parent = position.getParentParticle();
		
		// Only the root has no parent; it reports false and leaves the cursor unchanged.
		if (position.parent == null) {
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.exiting(this.getClass().getName(), "moveToParent()", new Boolean(false));
            }
			return false;
		}
		// A parent in the same segment needs no database movement, only the particle and repeating
		// stack updates.
		if (parent.getOwningSegment() == mySegment) {
			particleParent(parent);
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.exiting(this.getClass().getName(), "moveToParent()", new Boolean(true));
            }
			return true;
		} else {
			assert mySegment.getParent() == parent.getOwningSegment();
			
			/*
			 * Reverse the navigation order and run back up to the parent segment.
			 */
			if (segmentCursor.particleRef > 1) {
				segmentCursor.particleRef--;
				segmentCursor = segmentCursor.duplicate();
				segmentCursor.particleRef++;
			}
			assert segmentCursor.particleRef == 1;
			
			if (segmentCursor.moveToParent()) {
				assert parent.getOwningSegment() == segmentCursor.getSegment();
			} else {
				/*
				 * No parent segment was found; start over from the top.
				 */
				assert parent != null;
				segmentCursor.resetCursor();
			}

			// Runs after the segment move so that the assertion inside sees the segment cursor
			// already on the parent's segment.
			particleParent(parent);
			
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.exiting(this.getClass().getName(), "moveToParent()", new Boolean(true));
            }
			
			return true;
		}
	}
	
	/**
	 * Move to the next sibling in this segment.  This is not just in the current
	 * context.  this is the context within the whole segment.
	 * 
	 * 
	 * @param particleTest
	 * @return true - move successful
	 * @return false - no match for axis
	 * @throws DLIException 
	 */
	public boolean moveToSibling(ParticleTest particleTest) throws DLIException, ParticleException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
	        Object [] parms = new Object[1];
	        if (particleTest == null) {
	            parms[0] = "particleTest: null";
	        } else {
		        parms[0] = "particleTest: " + particleTest.toString();
	        }
	        logger.entering(this.getClass().getName(), "moveToSibling(ParticleTest)");
	        logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        
		assert position != null;

		/*
		 * If Root, can't have any siblings.
		 */
		if (position.parent == null) {
	        if (logger.isLoggable(java.util.logging.Level.FINER)) {
	            logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(false));
	        }
			return false;
		}

		DatabaseSegment mySegment = position.getOwningSegment();
		Particle parent = position.getParentParticle();
		
		/*
		 * If this is a recurring particle get the next occurrence.
		 */
		if (parent.getOwningSegment() != mySegment) {
			/*
			 * We're starting into a new context here.  Because this
			 * was a newSegment occurs it CANNOT loop back.
			 */
			assert position.repeats == 0;	// newSegment can't repeat
			
			if (segmentCursor.particleRef > 1) {
				segmentCursor.particleRef--;
				segmentCursor = segmentCursor.duplicate();
				segmentCursor.particleRef++;
			}
			assert segmentCursor.particleRef == 1;
			// If no twin holds the particle, the search falls through to the later siblings in the
			// parent's list.
			while (segmentCursor.moveToNextTwin()) {
				if (position.exists(segmentCursor)) {
					assert position.repeats == 0 : "A newSegment particle can't repeat";
					assert position.getOwningSegment() == segmentCursor.getSegment();
                    if (logger.isLoggable(java.util.logging.Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(true));
                    }
					return true;
				}
			}
		} else {
			/*
			 * Check for a recurring particle
			 */
			if (position.repeats != 0) {
				assert repeatingParticleStack.size() == 1 : "We do not support nested occurs";
				
				RepeatingParticle repeatingParticle = repeatingParticleStack.peek();
				assert repeatingParticle.particle == position;
				
				// The occurrence index is 1-based and stops at repeats; with repeats 3 it goes 1,
				// 2, 3 and then stays at 3.
				if (repeatingParticle.position < position.repeats) {
					/*
					 * Advance to the next occurrence.
					 */
					repeatingParticle.position++;
				} 
			}
		}

		/*
		 * Look for another particle in the list.
		 */
		
		/*
		 * Infinite loop check.
		 */
		if (parent instanceof ModelGroup) {
			if (((ModelGroup)parent).modelType == ModelGroup.MODEL_CHOICE) {
				/*
				 * If I'm in an all group, my parent will always be the root
				 * and I am the only one there.  Don't loop.
				 */
		        if (logger.isLoggable(java.util.logging.Level.FINER)) {
	                logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(false));
	            }
				return false;
			} else if (((ModelGroup)parent).modelType == ModelGroup.MODEL_ALL) {
				/*
				 * Choice group: continue with the sibling search below.
				 */
			}
		}
		if (parent instanceof Document) {
			/*
			 * Do not loop back to the previous root particles.
			 */
	        if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(false));
            }
			return false;
		}
		Vector siblings = parent.getChildParticles();
		assert siblings != null;
		
		/*
		 * Find my position in my sibling list.
		 */
		int ourIndex = siblings.indexOf(position);
		// position must appear in its own parent's child list.
		assert ourIndex != -1;
		
		/*
		 * Remove ourselves and everything above us in the list.
		 */
		for (; ourIndex >= 0; ourIndex--)
			siblings.removeElementAt(ourIndex);

		/*
		 * Loop through the list of siblings
		 */
		for (Iterator iter = siblings.iterator(); iter.hasNext(); ) {
			Particle sibling = (Particle)iter.next();
			
			if (particleTest != null) {
				if (particleTest.allows(sibling) == false)
					continue;
			}
			
			// A sibling in another segment is reached by moving the segment cursor to a child,
			// sibling or parent segment of mine, matching the three cases below.
			if (sibling.getOwningSegment() != null && sibling.getOwningSegment() != mySegment) {
				/*
				 * The Sibling is below my position in the parent.  
				 * This is possible because I've just come sideways
				 * out of a newSegment tree.  So the next item is deeper
				 * in the tree.
				 */
				if (sibling.getOwningSegment().getParent() == mySegment) {
					if (segmentCursor.particleRef > 1) {
						segmentCursor.particleRef--;
						segmentCursor = segmentCursor.duplicate();
						segmentCursor.particleRef++;
					}
					assert segmentCursor.particleRef == 1;
					
					if (segmentCursor.moveToChild(sibling.getOwningSegment().getName())) {
						if (sibling.exists(segmentCursor)) {
							particleSibling(sibling);
	                        if (logger.isLoggable(java.util.logging.Level.FINER)) {
	                            logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(true));
	                        }
		                    return true;
						} else {
							/*
							 * Not expected: the sibling was not found in the first
							 * child segment occurrence.
							 */
							assert false;
					 		while (segmentCursor.moveToNextTwin()) {
								if (sibling.exists(segmentCursor)) {
									particleSibling(sibling);
			                        if (logger.isLoggable(java.util.logging.Level.FINER)) {
			                            logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(true));
			                        }
					                return true;
						 		}
							}
						}
						segmentCursor.moveToParent(); // return to my position in the other segment
					}
				} else if (sibling.getOwningSegment().getParent() == mySegment.getParent()) {
					/*
					 * The sibling starts a new context in a sibling segment of mine.
					 */
					if (segmentCursor.particleRef > 1) {
						segmentCursor.particleRef--;
						segmentCursor = segmentCursor.duplicate();
						segmentCursor.particleRef++;
					}
					assert segmentCursor.particleRef == 1;
					
					if (segmentCursor.moveToSibling(sibling.getOwningSegment().getName())) {
						if (sibling.exists(segmentCursor)) {
							particleSibling(sibling);
							assert position.getOwningSegment() == segmentCursor.getSegment();
	                        if (logger.isLoggable(java.util.logging.Level.FINER)) {
	                            logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(true));
	                        }
	 	                    return true;
						} else {
							/*
							 * Not expected: the sibling was not found in the first
							 * sibling segment occurrence.
							 */
							assert false;
					 		while (segmentCursor.moveToNextTwin()) {
								if (sibling.exists(segmentCursor)) {
									particleSibling(sibling);
			                        if (logger.isLoggable(java.util.logging.Level.FINER)) {
			                            logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(true));
			                        }
					                return true;
						 		}
							}
						}
					}
				} else if (sibling.getOwningSegment() == mySegment.getParent()) {
					/*
					 * The sibling starts a new context there, but it's my parent.
					 * Work on a temporary copy of the segmentCursor so that my
					 * position is kept if the sibling is not found.
					 */
					if (segmentCursor.particleRef > 1) {
						segmentCursor.particleRef--;
						segmentCursor = segmentCursor.duplicate();
						segmentCursor.particleRef++;
					}
					assert segmentCursor.particleRef == 1;
					
					SegmentCursor tempCursor = segmentCursor.duplicate();
					// The temporary copy is owned by this cursor alone, so once it replaces
					// segmentCursor the count stays at one.
					tempCursor.particleRef++;
					
					if (tempCursor.moveToParent()) {
						if (sibling.exists(tempCursor)) {
							/*
							 * We can just abandon the current segmentCursor here.
							 */
							segmentCursor.free();
							segmentCursor = tempCursor;
							
							particleSibling(sibling);

	                        if (logger.isLoggable(java.util.logging.Level.FINER)) {
	                            logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(true));
	                        }
		                    return true;
						} else {
							// The unused copy is released and segmentCursor still holds my
							// position, so the search goes on from there.
							tempCursor.free();
						}
					} else {
						tempCursor.free();
					}
				} else {
					throw new AssertionError("Should be no such legal parent child particle relationship");
				}
			} else {
				/*
				 * So the sibling is in my segment, or a non-hierarchical segment
				 */
				if (sibling.exists(segmentCursor)) {
					particleSibling(sibling);
	                if (logger.isLoggable(java.util.logging.Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(true));
                    }
	                return true;
				}
			}
		}

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "moveToSibling(ParticleTest)", new Boolean(false));
        }
		
		return false;
	}
	
	/**
	 * Return the current Particle that we are currently at.
	 * @return Particle
	 */
	public Particle getCurrentParticle() {
		return position;
	}
	
	/**
	 * Return the particle type of the current particle.
	 * @return the particle type
	 */
	public int getParticleType() {
		assert position != null;
		return position.getParticleType();
	}

	

	/**
	 * Return the qName of the current particle.  This returns null if the
	 * position is null.
	 * 
	 * @return the particle qName
	 */
	public QName getParticleQName() {
		if (position == null)
			return null;
		return position.getQName();
	}

	/**
	 * Return the particle type of the current particles parent,
	 * or 0 if there is no parent.
	 * @return the particle type
	 */
	public int getParentParticleType() {
		assert position != null;
		
		Particle parent = position.getParentParticle();
		if (parent == null)
			return 0;
		else
			return parent.getParticleType();
	}

	/**
	 * Return the value of the simple data type of the current particle, or
	 * a Reader object (Clob) for an intact section of the document.
	 * 
	 * @param type
	 * @return the value object
	 * @return the Reader object for an intact section (Clob)
	 * @throws DLIException 
	 */
	public Object getValue(Class type) throws DLIException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
	        Object [] parms = new Object[1];
	        parms[0] = "type: " + type;
	        logger.entering(this.getClass().getName(), "getValue(Class)", parms);
	        logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
		
		assert position != null;
		
	    if (position.intact() != 0) {
	    	/*
	    	 * This is an "intact preserved" section of the document.  It is
	    	 * returned as a Reader over the entire section.
	    	 */
	    	if (type == null || type == Reader.class) {
			    DLIClobMaterializerReader reader= (DLIClobMaterializerReader)segmentCursor.getFieldValue(position.fieldName, Reader.class, position.repeatingFieldOffset);
			    // The reader gets its own copy of the segment cursor rather than this cursor's,
			    // which later moves would reposition.
			    reader.setSegmentCursor(segmentCursor.duplicate());
		        if (logger.isLoggable(java.util.logging.Level.FINER)) {
		            logger.exiting(this.getClass().getName(), "getValue(Class)", reader.toString());
		        }
			    return reader;
	    	} else {
		 	    DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("GETVALUE_INTACT_READER"));
		        if (logger.isLoggable(java.util.logging.Level.FINER)) {
		            logger.throwing(this.getClass().getName(), "getValue(Class type)", e);
		        }
			    throw e;
	    	}
	    }

		// Any other particle type has no single field value to read.
		if (position.getParticleType() != Particle.PARTICLE_SIMPLEDATATYPE) { // simple data type
		    UnsupportedOperationException e = new UnsupportedOperationException(DLIErrorMessages.getIMSBundle().getString("GETSTRINGVALUE_NONSIMPLETYPE"));
	        if (logger.isLoggable(java.util.logging.Level.FINER)) {
	            logger.throwing(this.getClass().getName(), "getValue(Class type)", e);
	        }
		    throw e;
		}
		
	    Object value;
	    
		/*
		 * Get the field value
		 */
		String fieldName = position.fieldName;
		value = segmentCursor.getFieldValue(fieldName, type, position.repeatingFieldOffset);
		
		// Whitespace handling applies only to String values; other types are returned as read.
		// Only 403 trims; every other facet value leaves the string unchanged.
		if (value instanceof String) {
			String str = (String) value;
			
			/*
			 * Clean-up whitespace
			 */
			switch (((SimpleDataType)position).facet_whitespace) {
			case 403:
				/*
				 * Trim
				 */
				value = str.trim();
				break;
			default:
				break;
			}
		}
		
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getValue(Class)", value.toString());
        }
	    
		return value;
	}
	
	/**
	 * Return Root Particle.
	 * 
	 * @return the Root particle
	 */
	public Particle getRootParticle() {
		return documentParticle;
	}
	
	/**
	 * On a movement to a new child context, perform the particle cursor duties
	 * 
	 * @param child
	 */
	private void particleChild(Particle child) {
		position = child;
		// A repeating child starts at occurrence 1; the stack must be empty, as only one level of
		// repetition is tracked.
		if (position.repeats != 0) {
			RepeatingParticle repeatingParticle = new RepeatingParticle();
			repeatingParticle.particle = position;
			repeatingParticle.position = 1;	// They are position 1 based
			assert repeatingParticleStack.isEmpty() : "We do not support nexted occurs";
			repeatingParticleStack.push(repeatingParticle);
		}
	}

	/**
	 * On a sideways move to the next context, perform the particle cursor duties
	 * 
	 * @param sibling
	 */
	private void particleSibling(Particle sibling) {
		// The pop depends on the particle being left, so it must run before position is
		// reassigned.
		if (position.repeats != 0) {
			assert !repeatingParticleStack.isEmpty();
			repeatingParticleStack.pop();
		}
		position = sibling;
		assert position.getOwningSegment() == segmentCursor.getSegment();
		if (position.repeats != 0) {
			RepeatingParticle repeatingParticle = new RepeatingParticle();
			repeatingParticle.particle = position;
			repeatingParticle.position = 1;	// They are position 1 based
			assert repeatingParticleStack.isEmpty() : "We do not support nexted occurs";
			repeatingParticleStack.push(repeatingParticle);
		}
	}

	/**
	 * On a move to a new parent context, perform the particle cursor duties
	 * 
	 * @param parent
	 */
	private void particleParent(Particle parent) {
		// Same ordering rule: pop for the particle being left before moving to the parent.
		if (position.repeats != 0) {
			assert !repeatingParticleStack.isEmpty();
			repeatingParticleStack.pop();
		}
		position = parent;
		assert position.getOwningSegment() == segmentCursor.getSegment();
	}
	
	public String toString() {
		String output;
		if (position.getParticleType() == Particle.PARTICLE_SIMPLEDATATYPE) { // simple data type
			String value;
			// Any failure reading the field is shown as "error" so toString itself does not throw.
			try {
				String fieldName = ((SimpleDataType)position).fieldName;
				value = segmentCursor.getFieldString(fieldName, position.repeatingFieldOffset);
			} catch (Exception e) {
				value = "error";
			}
			output = "ParticleCursor: " + baseURI + " " + position.toString() + " -> " + value;
		} else {
			output = "ParticleCursor: " + baseURI + " " + position.toString();
		}
		return output;
	}

	/**
	 * Prints the particles below the current position to standard output, moving the cursor as it
	 * walks.
	 */
	public static void testme(ParticleCursor cursor) throws ParticleException, DLIException {
		System.out.println("Testing ParticleCursor");
		System.out.println("baseURI: " + cursor.baseURI);
		listDependentParticles(cursor, 1);
	}

	/*
	 * Depth first listing of the particles below the current position.
	 */
	private static void listDependentParticles(ParticleCursor cursor, int level) throws ParticleException, DLIException {
		String indent = "";
		// Two spaces per level: level 1 gives two, level 2 gives four.
		for (int i = 0; i < level; i++) indent += "  ";
		
		// Depth first: each child is printed, then its descendants by recursion, then its later
		// siblings; moveToParent then brings the cursor back up a level.
		if (cursor.moveToChild(null)) {
			do {
				System.out.print(indent);
				if (cursor.position != null)
					System.out.println(cursor.position.toString());
				else
					System.out.println("null");
				ParticleCursor.listDependentParticles(cursor, level + 1);
			} while (cursor.moveToSibling(null));
			cursor.moveToParent();
		} 
	}
}
