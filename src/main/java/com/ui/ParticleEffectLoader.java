/*
 * Loads ParticleEmitterConfig assets synchronously for the asset manager, resolving names under
 * the particles folder and parsing either a plist dictionary or JSON. No dependencies are
 * reported, so nothing else has to be loaded first.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

class ParticleEffectLoader extends SynchronousAssetLoader<ParticleEmitterConfig, ParticleEffectLoader.ParticleLoaderParameters> {

  public static class ParticleLoaderParameters extends AssetLoaderParameters<ParticleEmitterConfig>  {
    public ParticleLoaderParameters() {
    }
  }
  
  static class ParticleFileResolver implements FileHandleResolver {
    @Override
    public FileHandle resolve(String fileName) {
      // A bare name such as fire.plist becomes res/particles/fire.plist, while names already
      // starting with that folder pass through unchanged.
      if(!fileName.startsWith("res/particles"))
        fileName = "res/particles/" + fileName;
      return Gdx.files.internal(fileName);
    }
  }
  
  public ParticleEffectLoader() {
    super(new ParticleFileResolver());
  }

  @Override
  public ParticleEmitterConfig load(AssetManager assetManager, String fileName, FileHandle file, ParticleLoaderParameters parameter) {
    ParticleEmitterConfig effect;
    if(fileName.endsWith(".plist")) {
      XmlReader reader = new XmlReader();
      XmlReader.Element root = reader.parse(file);
      XmlReader.Element dict = root.getChildByName("dict");
      effect = new ParticleEmitterConfig();
      
      ObjectMap<String, Object> entries = new ObjectMap<String, Object>();
      int count = dict.getChildCount();
      
      // The dict alternates key and value elements, hence the step of two; value elements other
      // than real, integer and string are skipped.
      for(int i=0; i<count; i += 2) {
        XmlReader.Element keyElement = dict.getChild(i);
        XmlReader.Element valueElement = dict.getChild(i+1);
        String key = keyElement.getText();
        String value = valueElement.getText();
        String type = valueElement.getName();
        
        if(type.equals("real"))
          entries.put(key, Float.parseFloat(value));
        else if(type.equals("integer"))
          entries.put(key, Integer.parseInt(value));
        else if(type.equals("string"))
          entries.put(key, value);
      }
      effect.load(entries);
      // On the plist path only, after load gravityY and angle are negated and yCoordFlipped is
      // set, so a loaded angle of 90 becomes -90; the JSON path keeps values as stored.
      effect.gravityY *= -1f;
      effect.angle *= -1f;
      effect.yCoordFlipped = -1f;
    }
    else {
      Json json = new Json();
      effect = json.fromJson(ParticleEmitterConfig.class, file);
    }
    return effect;
  }

  @Override
  public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleLoaderParameters parameter) {
    return null;  // no dependencies
  }

}
