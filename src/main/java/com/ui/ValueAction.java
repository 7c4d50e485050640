/*
 * Holds a NamedValue set through onEvent and applies it to the actor's behavior only when progress
 * is exactly 1: a value of 0 clears the named attribute, and any other value plays it as an
 * animation. onInit first clears that attribute when a value is present.
 */
package com.ui;

class ValueAction extends EffectBase {
   NamedValue namedValue;

   @Override
   void onInit(SceneActor actor) {
      if(this.namedValue != null) {
         actor.behavior.clearAttribute(this.namedValue.name);
      }
   }

   @Override
   void onUpdate(SceneActor actor, float progress) {
      if(progress == 1.0F && actor.behavior != null) {
         if(this.namedValue.value == 0) {
            actor.behavior.clearAttribute(this.namedValue.name);
         } else {
            actor.behavior.playAnimation(this.namedValue.name, 0.0F, this.namedValue.value);
         }
      }

   }

   @Override
   void onEvent(Object data) {
      this.namedValue = (NamedValue)data;
   }

   @Override
   void onEventWith(Object first, Object second) {
   }

   @Override
   void onStart(SceneActor actor) {
   }
}
