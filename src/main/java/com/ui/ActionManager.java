/*
 * Keeps one actor's named action sequences in a map, filled from animation data through add, and
 * runs or finishes them by name. Names must be unique. dispose detaches every sequence's actions,
 * clears each owner and drops both the map and the actor, so later run and finish calls return at
 * once.
 */
package com.ui;

import com.badlogic.gdx.utils.ObjectMap;

public class ActionManager {
    SceneActor actor;
    ObjectMap<String, ActionSequence> sequences;
    float timeScale = 1;

    public ActionManager(SceneActor p_owner) {
        this.actor = p_owner;
        this.sequences = new ObjectMap<String, ActionSequence>(8);
    }

    /**
     * A repeated name throws FuiException. Data with null tracks is not stored, so run or finish
     * calls with that name do nothing.
     */
    void add(AnimationData p_data) {
        ActionSequence sequence = this.sequences.get(p_data.name);
        if (sequence != null)
            throw new FuiException("repeat name:" + p_data.name);

        if (p_data.tracks != null) {
            sequence = new ActionSequence(this, this.actor, p_data.name);
            sequence.load(p_data);

            this.sequences.put(sequence.name, sequence);
            sequence.restartIfRepeating();
        }
    }

    void onSequenceEnd(ActionSequence p_sequence) {
    }

    void dispose() {
        if (this.sequences != null) {
            for (ObjectMap.Entry<String, ActionSequence> entry : this.sequences) {
                entry.value.detachActions();
                entry.value.owner = null;
            }

            this.sequences = null;
        }
        this.actor = null;
    }

    public void runSequence(String p_name, float delay, int count) {
        if (this.sequences == null || this.actor == null)
            return;

        ActionSequence sequence = this.sequences.get(p_name);
        if (sequence != null)
            sequence.runLoop(delay, count);
    }

    public void setTimeScale(float scale) {
        this.timeScale = scale;
    }

    public void finishSequence(String p_name) {
        if (this.sequences == null || this.actor == null)
            return;

        ActionSequence sequence = this.sequences.get(p_name);
        // Only a sequence whose state is not 0 is set to its final state and unregistered from the
        // actor.
        if (sequence != null && sequence.state != 0) {
            sequence.applyFinalState();
            this.actor.unregisterListener(sequence);
        }
    }
}
