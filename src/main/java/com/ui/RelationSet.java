/*
 * Holds the constraint bindings that tie an owner actor to other actors and reapplies them when
 * the owner changes. addBindings appends one RelationManager per constraint. apply copies the
 * owner's bounds into each binding's sourceBounds before calling applyRelations. The suspended
 * flag blocks nested apply calls for as long as the loop runs.
 */
package com.ui;

public class RelationSet{
	private SceneActor owner;
	private boolean suspended;

	private RelationManager[] bindings;

	public RelationSet(SceneActor owner){
		this.owner = owner;
	}

	public void resume(){
		suspended = false;
		if (bindings != null){
			for (RelationManager binding : bindings){
				binding.tempBounds.copyFrom(binding.owner);

				binding.sourceBounds.copyFrom(binding.owner);
			}
		}
	}

	public void dispose(){
		if (bindings != null){
			for (RelationManager binding : bindings){
				binding.dispose();
			}
			bindings = null;
		}
		owner = null;
	}

	public void addBindings(SceneActor other, SizeConstraints[] constraints){
		int addsCount = 0;
		int oldSize = 0;
		if (bindings != null){
			oldSize = bindings.length;
			// This local array shadows the field. For 2 existing bindings and 3 constraints it has
			// length 5, the old entries are copied to 0..1 and the loop below fills 2..4.
			RelationManager[] bindings = new RelationManager[oldSize + constraints.length];
			for (int i = 0; i < this.bindings.length; i++){
				bindings[i] = this.bindings[i];
			}
			this.bindings = bindings;
		} else{
			// No local exists on this path, so this assigns the field and new bindings start at
			// index 0.
			bindings = new RelationManager[constraints.length];
		}
		while (addsCount < constraints.length){
			SizeConstraints relation = constraints[addsCount];
			this.bindings[oldSize + addsCount] = new RelationManager(owner, other, relation);
			addsCount++;
		}
	}

	public void apply(){
		if (bindings == null){
			return;
		}
		if (suspended){
			return;
		}
		// Set during the loop so that an onChanged raised by applyRelations returns early instead
		// of recursing.
		suspended = true;
		for (int i = 0; i < bindings.length; i++){
			RelationManager group = bindings[i];
			// A binding already marked as applying is skipped, so one binding never runs inside
			// itself.
			if (group.applying){
				continue;
			}
			group.applying = true;

			group.sourceBounds.copyFrom(group.owner);

			group.applyRelations();

			group.applying = false;
		}
		suspended = false;
	}

	public void onChanged(SceneActor sceneActor){
		apply();
	}

	public void suspend(){
		suspended = true;
	}
}
