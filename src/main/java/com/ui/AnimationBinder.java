/*
 * Attaches animation, controller, relation and constraint helpers to one SceneActor, and builds a
 * composite actor's children from package data. Each holder starts null and is created lazily by
 * its setup method, so every public accessor does nothing or returns null or false while its
 * holder is missing. bindData is the main path. It creates and configures each child, wires their
 * bindings and constraints, and restores controller pages. It then installs the actor's own
 * relations, controllers, timelines, localized texts and mask. dispose releases every holder and
 * clears the actor reference.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class AnimationBinder {
   /**
    * Actor this binder serves; it is passed to every holder created here and to binding listeners.
    */
   private SceneActor actor;
   /**
    * Relation set, created on the first setupBindings call with non-null data.
    */
   public RelationSet bindings = null;
   /**
    * Timeline holder, created by addTimelines; the play, clear and update methods do nothing while
    * it is null.
    */
   public ActionManager timelineHolder = null;
   /**
    * Controller list, created once by setupSkins; page queries return null or false while it is
    * null.
    */
   public ControllerList skinHolder = null;
   /**
    * Constraint holder, created once by setupConstraints; later data is ignored.
    */
   public BindingSet constraintHolder = null;
   /**
    * Listener arrays are created lazily, and null means none has been registered.
    */
   private Array<BindingListener> bindingListeners;
   private Array<SequenceListener> sequenceListeners;


   public AnimationBinder(SceneActor actor) {
      this.actor = actor;
   }

   /**
    * True only when a controller named key exists and its selected page equals value; a missing
    * holder or controller gives false.
    */
   public boolean hasAttribute(String key, String value) {
      PageController skinItem = this.skinHolder != null ? this.skinHolder.getController(key) : null;
      if(skinItem != null) {
         return skinItem.getSelectedPage().equals(value);
      }

      return false;
   }

   /**
    * Disposes relations, timelines, constraints, then controllers, nulling each so a second call
    * skips them.
    */
   public void dispose() {
      if(this.bindings != null) {
         this.bindings.dispose();
         this.bindings = null;
      }

      if(this.timelineHolder != null) {
         this.timelineHolder.dispose();
         this.timelineHolder = null;
      }

      if(this.constraintHolder != null) {
         this.constraintHolder.dispose();
         this.constraintHolder = null;
      }

      if(this.skinHolder != null) {
         this.skinHolder.dispose();
         this.skinHolder = null;
      }

      this.bindingListeners = null;
      this.sequenceListeners = null;
      this.actor = null;
   }

   /**
    * Removal compares by identity (true), so an equal but distinct listener object is not removed.
    */
   public void removeBindingListener(BindingListener listener) {
      if (this.bindingListeners != null)
         this.bindingListeners.removeValue(listener, true);
   }

   /**
    * Shorthand for the three-argument form with value 0 and count 1.
    */
   public void playAnimation(String name) {
      if(this.timelineHolder != null) {
         this.timelineHolder.runSequence(name, 0, 1);
      }

   }

   /**
    * Selected page name of the named controller, or null when there is no holder or no such
    * controller.
    */
   public String getAttribute(String key) {
      PageController skinItem = this.skinHolder != null ? this.skinHolder.getController(key) : null;
      return skinItem != null?skinItem.getSelectedPage():null;
   }

   public void setSelectedPage(String name, String page) {
      if(this.skinHolder != null) {
         this.skinHolder.setSelectedPage(name, page);
      }

   }

   public void setSelectedIndex(int index, int page) {
      if(this.skinHolder != null) {
         this.skinHolder.setSelectedIndex(index, page);
      }

   }

   /**
    * Sends each listener, in add order, the controller's current selected name and index, plus the
    * page name at index.
    */
   void notifyPageChanged(PageController skinItem, int index, boolean changed) {
      if(this.bindingListeners != null) {
         for (int i = 0; i < this.bindingListeners.size; ++i) {
            this.bindingListeners.items[i].apply(this.actor, skinItem.selectedPageName, skinItem.controllerIndex, skinItem.pageNames[index], index, changed);
         }

      }
   }

   /**
    * Unlike setupConstraints and setupSkins, repeated calls add more bindings to the same relation
    * set instead of being ignored.
    */
   void setupBindings(SizeConstraints[] data, SceneActor parent) {
      if(data != null) {
         if(this.bindings == null) {
            this.bindings = new RelationSet(this.actor);
         }

         this.bindings.addBindings(parent, data);
      }
   }

   /**
    * Only the first non-null data takes effect; later calls keep the existing constraint holder.
    */
   void setupConstraints(NodeData[] data, SceneActor parent) {
      if(data != null && this.constraintHolder == null) {
         this.constraintHolder = new BindingSet(data, this.actor, parent);
      }
   }

   /**
    * All timelines go into a single manager, which is created for the first non-null array.
    */
   void addTimelines(AnimationData[] timelines) {
      if(timelines != null) {
         if(this.timelineHolder == null) {
            this.timelineHolder = new ActionManager(this.actor);
         }

         for(int i = 0; i < timelines.length; ++i) {
            this.timelineHolder.add(timelines[i]);
         }
      }
   }

   void setupSkins(TextureRegionSet[] data) {
      if(data != null && this.skinHolder == null) {
         this.skinHolder = new ControllerList(this.actor, data);
      }
   }

   public void clearAttribute(String name) {
      if(this.timelineHolder != null) {
         this.timelineHolder.finishSequence(name);
      }
   }

   /**
    * The ordered array starts with capacity 4 and accepts duplicates; the same listener is
    * returned to the caller.
    */
   public BindingListener addBindingListener(BindingListener listener) {
      if(this.bindingListeners == null) {
         this.bindingListeners = new Array<>(true, 4, BindingListener.class);
      }

      this.bindingListeners.add(listener);
      return listener;
   }

   /**
    * Forwards to every sequence listener in order; does nothing when the list is null.
    */
   void notifySequence(ActionSequence sequence, String value) {
      if(this.sequenceListeners != null) {
         for(int i = 0; i < this.sequenceListeners.size; ++i) {
            this.sequenceListeners.items[i].apply(sequence, value);
         }

      }
   }

   void applyConstraints(RelationManager manager) {
      if(this.constraintHolder != null) {
         this.constraintHolder.render(manager);
      }

   }

   public void playAnimation(String key, float value, int count) {
      if(this.timelineHolder != null) {
         this.timelineHolder.runSequence(key, value, count);
      }

   }

   /**
    * delta is passed to setTimeScale, so this sets the holder's time scale rather than advancing
    * time.
    */
   public void updateTimelines(float delta) {
      if(this.timelineHolder != null) {
         this.timelineHolder.setTimeScale(delta);
      }

   }


   /**
    * Builds the actor from reader in this order: actor settings, three passes over the widget
    * list, the actor's own holders, texts and mask, then one onTick per child. Child i is read
    * back as actor.children.get(i), so the actor must start with no children for the indexes to
    * match widgets[i].
    */
   void bindData(PackageReader reader, PackageItem item) {
      SceneActor actor = this.actor;
      actor.originX = reader.packageId;
      actor.originY = reader.assetId;
      actor.setMaxSize(reader.sourceWidth, reader.sourceHeight);
      actor.setScale(reader.packageId, reader.assetId);
      actor.setPivotAndVisible(reader.scaleX, reader.scaleY, reader.scaleSet);
      // The clip rectangle is applied only when the reader's flag is set.
      if(reader.flagSet) {
         actor.setClip(true, reader.rectX, reader.rectY, reader.rectWidth, reader.rectHeight);
      }

      ObjectData[] widgets = reader.components;
      if(widgets != null) {
         for(int i = 0; i < widgets.length; ++i) {
            ObjectData data = widgets[i];
            SceneActor child;
            // With a definition, a child is built by class name when props supply one and then
            // laid out from the definition, or else built from the definition item. Without a
            // definition, the widget's own className is used.
            if(data.definition != null) {
               String className = null;
               if(data.props != null) {
                  className = data.props.className;
               }

               if(className != null) {
                  child = actor.context.sceneManager.createByClassName(className);
                  child.applyLayout(data.definition);
               } else {
                  child = actor.context.sceneManager.createFromItem(data.definition);
               }
            } else {
               child = actor.context.sceneManager.createByClassName(data.className);
            }

            // Every child gets a binder here, so the later passes can use child.behavior without
            // null checks.
            if(child.behavior == null) {
               child.behavior = new AnimationBinder(child);
            }

            // Child relations stay suspended during applyData and addChild, and are applied once
            // afterwards.
            if(child.behavior.bindings != null) {
               child.behavior.bindings.suspend();
            }

            child.applyData(data);
            actor.addChild(child);
            // auto-generated labels such as "n12" are not registered by name
            if(data.label != null && ( data.label.length() < 2 || data.label.charAt(0) != 'n' ||  data.label.charAt(1) < '0' || data.label.charAt(1) > '9')) {
               if(actor.namedChildren == null) {
                  actor.namedChildren = new ObjectMap<>();
               }

               actor.namedChildren.put( data.label, child);
            }

            if(child.behavior.bindings != null) {
               child.behavior.bindings.apply();
            }
         }

         // This pass runs only after every child exists, so each child's bindings and constraints
         // are set up against the fully populated parent.
         for(int i = 0; i < widgets.length; ++i) {
            SceneActor child = actor.children.get(i);
            ObjectData data = widgets[i];
            child.behavior.setupBindings(data.events, actor);
            child.behavior.setupConstraints(data.children, actor);

            ObjectData.ElementProps props = data.props;
            child.loadJson(props != null ? props.json : null);
         }

         // Restores each child's controller pages by index, with false passed through to
         // setSelectedIndexInternal.
         for(int i = 0; i < widgets.length; ++i) {
            SceneActor child = actor.children.get(i);
            ObjectData data = widgets[i];
            if (data.componentNames != null && data.componentIndices != null) {
               for (int j = 0; j < data.componentNames.length; ++j) {
                  String name = data.componentNames[j];
                  int index = data.componentIndices[j];
                  // skinHolder is used without a null check, so a child with componentNames must
                  // have controllers.
                  PageController controller = child.behavior.skinHolder.findController(name);
                  if (controller != null) {
                     controller.setSelectedIndexInternal(controller.getPageNameByIndex(index), false);
                  }
               }
            }
         }
      }


      // The actor's own relations, controllers and timelines are set up only after all children
      // are built and configured.
      this.setupBindings(reader.sizeConstraints, actor);
      this.setupSkins(reader.regionSets);
      this.addTimelines(reader.animations);
      if (widgets != null) {
         // Texts are looked up by package name and then by widget label; each match is passed to
         // onInputEvent with true.
         ObjectMap<String, GameApp.LocalizedEntry> texts = actor.context.languageTexts.get(item.packageName);
         if (texts != null) {
            for (int i = 0; i < widgets.length; ++i) {
               SceneActor child = actor.children.get(i);
               GameApp.LocalizedEntry entry = widgets[i].label != null ? texts.get(widgets[i].label) : null;
               if (entry != null) {
                  child.onInputEvent(entry, true);
               }
            }
         }
      }
      // A branch index of -1 means no mask child. Otherwise that child becomes the mask with the
      // alpha_test region, and branchEnabled sets the inversion.
      short maskIndex = reader.branchIndex;

      if(maskIndex != -1) {
         actor.mask =  actor.children.get(maskIndex);
         actor.mask.loadRegion("alpha_test");
         actor.stencilInverted = reader.branchEnabled;
      } else {
         // The mask may instead come from JSON: an array of names moves those named children under
         // a new mask actor, while a single name reuses that child and loads alpha_test on its
         // children.
         JsonValue json = reader.jsonData;
         if(json != null) {
            JsonValue maskData = json.get("mask");
            if(maskData != null) {
               if(maskData.isArray()) {
                  String[] names = maskData.asStringArray();
                  SceneActor maskActor = new SceneActor();
                  actor.addChild(maskActor);

                  for(int i = 0; i < names.length; ++i) {
                     String name = names[i];
                     SceneActor part = actor.namedChildren != null ? actor.namedChildren.get(name) : null;
                     // Names missing from namedChildren, including auto-labels such as n12, are
                     // skipped.
                     if (part == null) continue;
                     part.loadRegion("alpha_test");
                     part.reparent(maskActor, false);
                  }

                  actor.mask = maskActor;
               } else {
                  String name = maskData.asString();
                  actor.mask = actor.namedChildren != null ? actor.namedChildren.get(name) : null;
                  if (actor.mask!= null && actor.mask instanceof SceneActor) {
                     Array<SceneActor> maskChildren = actor.mask.children;
                     for (SceneActor part : maskChildren) {
                        part.loadRegion("alpha_test");
                     }
                  }
               }

               // Inversion defaults to false when maskReversed is absent.
               actor.stencilInverted = reader.jsonData.getBoolean("maskReversed", false);
            }
         }
      }

      // Each child is ticked once after masks and texts are in place.
      for(int i = 0; i <  actor.children.size; ++i) {
         SceneActor child = actor.children.items[i];
         child.onTick();
      }

   }

   /**
    * Receives the controller's state, the page passed to notifyPageChanged, and whether it
    * changed.
    */
   public interface BindingListener {
      void apply(SceneActor actor, String name, int controllerIndex, String page, int pageIndex, boolean changed);
   }

   public interface SequenceListener {
      void apply(ActionSequence sequence, String value);
   }
}
