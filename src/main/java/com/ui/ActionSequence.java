/*
 * Runs a set of timeline players that animate an owning actor and its children, stepped frame by
 * frame through update. load builds one player per effect and subscribes to removal of the listed
 * children. update counts down a start delay, then advances a shared elapsed time up to the
 * duration and steps each live player until all report state -1. A finished pass either restarts
 * for another loop or, once the loop limit is reached, goes idle and notifies the timeline
 * manager. onRemoved and detachActions clear player targets, and the stepping and reset paths then
 * skip those players.
 */
package com.ui;

import unnamed.AbstractBuilder;
import unnamed.BaseTimer;

public class ActionSequence extends BaseTimer implements SceneActor.RemoveListener {
   SceneActor owner;
   String name;
   ActionManager timeline;
   /**
    * Holds one player per effect after load. It is null before load and after detachActions, and
    * update, stopActions and finishBuild then do nothing with it.
    */
   TimelinePlayer[] actions;
   /**
    * delay and loopCount are kept from load so restartIfRepeating can rerun with the same start
    * delay and count.
    */
   float delay;
   float duration;
   boolean repeating;
   int loopCount;
   boolean finished = false;

   /**
    * Players are reset at once only when no start delay remains. Otherwise update resets them when
    * the delay runs out, so they still start from their beginning.
    */
   @Override
   public void reset() {
      this.finished = false;
      if(this.delayLeft == 0.0F) {
         this.stopActions();
      }

   }

   @Override
   public void update(float delta) {
      if(this.target != null) {
         if(this.state > 0) {
            if(this.actions != null) {
               // Scaling first makes both the delay countdown and elapsed follow timeScale; a
               // timeScale of 0 leaves delta at 0 and freezes the sequence.
               delta *= this.timeline.timeScale;
               if(this.delayLeft > 0.0F) {
                  this.delayLeft -= delta;
                  // When the delay expires, the overshoot is dropped rather than added to elapsed,
                  // and the players are reset for the first pass.
                  if(this.delayLeft <= 0.0F) {
                     this.delayLeft = 0.0F;
                     this.stopActions();
                  }

               } else {
                  while(this.state == 1 && delta > 0.0F) {
                     this.elapsed += delta;
                     // Clamping keeps players from seeing a time past the end: duration 1.0,
                     // elapsed 0.9 and delta 0.3 give elapsed 1.0. Because elapsed is clamped
                     // before the subtraction, delta becomes 0 and the loop ends after this pass.
                     if(this.elapsed >= this.duration) {
                        this.elapsed = this.duration;
                        delta = this.elapsed - this.duration;
                     } else {
                        delta = 0.0F;
                     }

                     // Assume the pass is done; any targeted running player that is not at state
                     // -1 after its step clears the flag, and untargeted or idle players don't
                     // hold it open.
                     this.finished = true;

                     for(int i = 0; i < this.actions.length; ++i) {
                        TimelinePlayer player = this.actions[i];
                        if(player.target != null && player.state == 1) {
                           player.update(this, this.elapsed);
                           if(player.state != -1) {
                              this.finished = false;
                           }
                        }
                     }

                     if(this.finished) {
                        ++this.loopsDone;
                        // A maxLoops of -1 repeats without end. With maxLoops 2, the first
                        // finished pass sets loopsDone to 1 and restarts; the second sets it to 2,
                        // zeroes it, goes idle and calls onSequenceEnd.
                        if(this.maxLoops != -1 && this.loopsDone >= this.maxLoops) {
                           this.loopsDone = 0;
                           this.state = 0;
                           this.timeline.onSequenceEnd(this);
                        } else {
                           this.state = 1;
                           this.restart();
                        }
                     }
                  }

               }
            }
         }
      }
   }

   void stopActions() {
      // A running sequence whose actor is removed is detached (actions null) before it is reset.
      if(this.actions == null) {
         return;
      }
      for(int i = 0; i < this.actions.length; ++i) {
         TimelinePlayer player = this.actions[i];
         if(player.target != null) {
            player.reset();
         }
      }

   }

   /**
    * When a watched child is removed, its players lose their target and tweens, so update,
    * stopActions and applyFinalState skip them while the other players go on.
    */
   @Override
   public void onRemoved(SceneActor actor) {
      for(int i = this.actions.length - 1; i >= 0; --i) {
         TimelinePlayer player = this.actions[i];
         if(player.target == actor) {
            player.target = null;
            player.tweens = null;
         }
      }

   }

   ActionSequence() {
      this.state = 0;
   }

   /**
    * An effect count of -1 targets the owner itself, and any other value indexes the owner's
    * children, so the owner and its children must exist before this runs.
    */
   void load(AnimationData data) {
      this.repeating = data.repeating;
      this.delay = data.startTime;
      this.loopCount = data.count;
      this.duration = data.maxEndTime;
      this.actions = new TimelinePlayer[data.effects.length];
      this.state = 0;

      for(int i = 0; i < data.effects.length; ++i) {
         ParticleEffect effect = data.effects[i];
         TimelinePlayer player = new TimelinePlayer();
         player.createTweens(effect);
         if(effect.count == -1) {
            player.target = this.owner;
         } else {
            player.target = this.owner.children.items[effect.count];
         }

         this.actions[i] = player;
      }

      // Each key other than -1 is a child index whose removal triggers onRemoved.
      int[] listeners = data.keys;

      for(int index : listeners) {
         if(index != -1) {
            this.owner.children.get(index).addRemoveListener(this);
         }
      }

   }

   /**
    * Removes this listener from each player's target and clears the players. Dropping the array
    * afterwards makes update and stopActions no-ops.
    */
   public void detachActions() {
      if(this.actions != null) {
         for(int i = 0; i < this.actions.length; ++i) {
            TimelinePlayer player = this.actions[i];
            SceneActor target = player.target;
            if(target != null) {
               target.removeRemoveListener(this);
               player.target = null;
               player.tweens = null;
            }
         }

         this.actions = null;
      }

   }

   /**
    * Jumps each targeted player to its end by running only its first tween at progress 1.0;
    * actions must already be loaded.
    */
   public void applyFinalState() {
      for(int i = 0; i < this.actions.length; ++i) {
         TimelinePlayer player = this.actions[i];
         SceneActor target = player.target;
         if(target != null) {
            EffectBase tween = player.tweens[0];
            tween.onUpdate(target, 1.0F);
         }
      }

   }

   @Override
   public boolean isFinished() {
      return this.finished;
   }

   public void restartIfRepeating() {
      if(this.repeating) {
         this.runLoop(this.delay, this.loopCount);
      }

   }

   /**
    * Rewinds elapsed and sets state 1 before reset, so the next update steps from time 0; update
    * also calls this to begin each new loop.
    */
   @Override
   public AbstractBuilder restart() {
      this.elapsed = 0.0F;
      this.state = 1;
      this.reset();
      return this;
   }

   public ActionSequence(ActionManager timeline, SceneActor owner, String name) {
      this.name = name;
      this.owner = owner;
      this.timeline = timeline;
   }

   /**
    * Takes the sequence off the owner's listener list, sets the delay and loop count, then
    * registers it again. A requested count of 1 is passed on as 0.
    */
   public void runLoop(float startDelay, int loops) {
      SceneActor actor = this.owner;
      this.owner.unregisterListener(this);
      this.setDelay(startDelay);
      if(loops == 1) {
         loops = 0;
      }

      this.setLoops(loops);
      actor.registerListener(this);
   }

   /**
    * After the base build, players whose easing is Shake apply all their tweens at once.
    */
   @Override
   public void finishBuild() {
      super.finishBuild();
      if(this.actions == null) {
         return;
      }

      for(int i = 0; i < this.actions.length; ++i) {
         if(this.actions[i].easing == ActionType.Shake) {
            this.actions[i].applyAll();
         }
      }

   }

   /**
    * Forwards the effect's name, together with this sequence, to the actor's behavior binder;
    * actors without a binder are skipped.
    */
   void applyAction(EffectBase effect, SceneActor actor) {
      AnimationBinder binder = actor.behavior;
      if(binder != null) {
         binder.notifySequence(this, effect.name);
      }
   }
}
