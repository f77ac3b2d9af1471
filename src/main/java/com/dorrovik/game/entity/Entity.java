package com.dorrovik.game.entity;

import android.graphics.Matrix;
import android.graphics.Paint;

import com.dorrovik.game.engine.camera.Camera;
import com.dorrovik.game.engine.camera.CameraCanvas;
import com.dorrovik.game.engine.handler.IUpdateHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base node of the scene graph. x and y are absolute scene coordinates (the centre of a sprite);
 * a parent does not transform its children. Children with a negative z-index are drawn before
 * their parent, the others after it.
 *
 * Update and draw run on the update thread while the UI thread may attach and detach children or
 * register handlers, so both lists are copy-on-write: every loop walks a snapshot, and children or
 * handlers may detach, recycle or unregister themselves from inside their own update.
 */
public class Entity implements IEntity {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>() {
		// Integer.compare avoids the overflow of subtracting z-indexes, e.g. Integer.MIN_VALUE
		// minus 1.
		@Override
		public int compare(final IEntity pEntityA, final IEntity pEntityB) {
			return Integer.compare(pEntityA.getZIndex(), pEntityB.getZIndex());
		}
	};

	/** Scratch matrix for draw(); drawing happens on one thread only. */
	private static final Matrix DRAW_MATRIX = new Matrix();

	// ===========================================================
	// Fields
	// ===========================================================

	protected float x;
	protected float y;
	/** Degrees. */
	protected float mRotation = 0;
	/**
	 * Scale 1 and rotation 0 are also the values reset() restores.
	 */
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	/** One per entity, so alpha stays per entity. */
	protected final Paint mDrawPaint = new Paint();
	/**
	 * Every add, remove or sort copies the whole array, which stays cheap only while child lists
	 * are small.
	 */
	protected final List<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();

	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	/**
	 * Set by the parent's attachChild and cleared by detachChild; onManagedUpdate compares it to
	 * skip children that have left.
	 */
	private IEntity mParent;
	private boolean mVisible = true;
	private int mZIndex = 0;
	private int mTag = 0;
	private Object mUserData;
	/**
	 * volatile: sortChildren(false) may set it on the UI thread while the update thread reads it
	 * in draw.
	 */
	private volatile boolean mChildrenSortPending = false;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Entity() {
	}

	/**
	 * Stores the position directly: subclasses override setPosition with code that needs their
	 * own fields, which are not yet set while this constructor runs.
	 */
	public Entity(final float pX, final float pY) {
		this.x = pX;
		this.y = pY;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	/**
	 * Subclasses may override this; the two-argument constructor does not call it.
	 */
	public void setPosition(final float pX, final float pY) {
		this.x = pX;
		this.y = pY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	/**
	 * An invisible entity is still updated, but neither it nor its children are drawn.
	 */
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	/**
	 * 0..255, for this entity only; children keep their own alpha.
	 */
	public void setAlpha(final int pAlpha) {
		// Changes only this entity's paint; reset() restores 255.
		this.mDrawPaint.setAlpha(pAlpha);
	}

	public int getZIndex() {
		return this.mZIndex;
	}

	/**
	 * Takes effect in the draw order after the parent's next sortChildren.
	 */
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	public int getTag() {
		return this.mTag;
	}

	public void setTag(final int pTag) {
		this.mTag = pTag;
	}

	public Object getUserData() {
		return this.mUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	public IEntity getParent() {
		return this.mParent;
	}

	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		// Index into the current order, which changes after each sort; a bad index throws
		// IndexOutOfBoundsException.
		return this.mChildren.get(pIndex);
	}

	/**
	 * Temporary matrix for draw(); callers reset it first.
	 */
	protected Matrix getDrawMatrix() {
		return DRAW_MATRIX;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	/**
	 * Updates also while invisible.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	@Override
	public void onDraw(final CameraCanvas pCameraCanvas, final Camera pCamera) {
		// Children of an invisible entity are not drawn either, whatever their own visibility.
		if (this.mVisible) {
			onManagedDraw(pCameraCanvas, pCamera);
		}
	}

	/**
	 * Clears the update handlers (pooled entities get new ones on every use) and restores the
	 * defaults of rotation, scale, alpha, visibility, z-index, tag and user data. Position, parent
	 * and children stay as they are.
	 */
	@Override
	public void reset() {
		this.mUpdateHandlers.clear();
		this.mRotation = 0;
		this.mScaleX = 1;
		this.mScaleY = 1;
		this.mDrawPaint.setAlpha(255);
		this.mVisible = true;
		this.mZIndex = 0;
		this.mTag = 0;
		this.mUserData = null;
		// A pending sort is dropped, so the children keep their current order.
		this.mChildrenSortPending = false;
	}

	public void onDetached() {
	}

	public float[] convertParentToLocalCoordinates(final float pX, final float pY) {
		// Subtracts only the position; rotation and scale are not undone. A point (110, 50) on an
		// entity at (100, 40) gives (10, 10).
		return new float[] { pX - this.x, pY - this.y };
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Runs this entity's update handlers, then updates the children. A child that left this entity
	 * during the pass (detached, recycled) is skipped; children attached during the pass start on
	 * the next tick.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Handlers run before the children, so a child already sees its parent's state for this
		// tick.
		for (final IUpdateHandler updateHandler : this.mUpdateHandlers) {
			updateHandler.onUpdate(pSecondsElapsed);
		}

		for (final IEntity child : this.mChildren) {
			// The snapshot still holds children removed during this pass; this check drops them.
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/**
	 * Children with a negative z-index, then this entity, then the other children.
	 */
	protected void onManagedDraw(final CameraCanvas pCameraCanvas, final Camera pCamera) {
		// Cleared before sorting, so a request that arrives during the sort is kept for the next
		// draw.
		if (this.mChildrenSortPending) {
			this.mChildrenSortPending = false;
			// Stable, so children with equal z-indexes keep their attach order.
			Collections.sort(this.mChildren, Z_INDEX_COMPARATOR);
		}

		final List<IEntity> children = this.mChildren;
		for (final IEntity child : children) {
			// The split reads each z-index directly, so negatives are drawn first even when the
			// list is not sorted.
			if (child.getZIndex() < 0) {
				child.onDraw(pCameraCanvas, pCamera);
			}
		}

		draw(pCameraCanvas, pCamera);

		for (final IEntity child : children) {
			// A z-index of 0 counts as in front: such children draw after their parent.
			if (child.getZIndex() >= 0) {
				child.onDraw(pCameraCanvas, pCamera);
			}
		}
	}

	/**
	 * Draws this entity alone, not its children.
	 */
	protected void draw(final CameraCanvas pCameraCanvas, final Camera pCamera) {
	}

	public void attachChild(final IEntity pEntity) {
		// Joins the end of the list; its place among the others changes only on the next sort.
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	/**
	 * @return false for null or an entity that is not a child of this one.
	 */
	public boolean detachChild(final IEntity pEntity) {
		// remove() compares with equals() and takes out the first match only.
		if (pEntity == null || !this.mChildren.remove(pEntity)) {
			return false;
		}
		// Parent is cleared before onDetached runs, as IEntity promises.
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	public IEntity detachChild(final int pIndex) {
		// A bad index throws IndexOutOfBoundsException before anything changes.
		final IEntity child = this.mChildren.remove(pIndex);
		child.setParent(null);
		child.onDetached();
		return child;
	}

	public void detachChildren() {
		// Walks a snapshot, so removing each child during the loop is allowed; onDetached runs for
		// every one.
		for (final IEntity child : this.mChildren) {
			detachChild(child);
		}
	}

	public boolean detachSelf() {
		final IEntity parent = this.mParent;
		// False when there is no parent or the parent no longer lists this entity.
		return parent != null && parent.detachChild(this);
	}

	/**
	 * Stable sort by ascending z-index: right away if pImmediate, otherwise before the next draw.
	 */
	public void sortChildren(final boolean pImmediate) {
		if (pImmediate) {
			Collections.sort(this.mChildren, Z_INDEX_COMPARATOR);
		} else {
			// Only flags the sort; the next onManagedDraw performs it on the drawing thread.
			this.mChildrenSortPending = true;
		}
	}

	/**
	 * Calls pCallable for every direct child.
	 */
	public void callOnChildren(final IEntityParameterCallable pCallable) {
		// Walks a snapshot, so children pCallable attaches or detaches do not change this pass.
		for (final IEntity child : this.mChildren) {
			pCallable.call(child);
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		// Duplicates are kept: a handler registered twice runs twice per tick.
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		// Removes one registration; false if the handler was not registered.
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}
}
