/*
 * Holds one named animation read from binary package data and groups its property tracks into
 * effects. read parses the header and then each track, using each track's byte size to realign the
 * reader and keeping the latest track end time in maxEndTime. buildEffects needs the tracks from
 * read. It buckets tracks by flags and then by type, making one ParticleEffect per flags and type
 * pair and one keys entry per distinct flags value.
 */
package com.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

class AnimationData {


    String name;
    float startTime;
    int count;
    boolean repeating;
    float maxEndTime;
    PropertyTrack[] tracks;

    ParticleEffect[] effects;
    int[] keys;

    void read(DataReader reader) {
        this.name = reader.readStringRef();
        // This header int is read and discarded so the following fields stay aligned.
        reader.readInt();
        this.repeating = reader.readFlag();
        this.count = reader.readInt();
        this.startTime = reader.readFloat();
        int tracksLen = reader.readShort();
        if(tracksLen > 0) {
            this.tracks = new PropertyTrack[tracksLen];

            for(int i = 0; i < tracksLen; ++i) {
                short trackSize = reader.readShort();
                // The track's start position is saved so the reader can move to index + trackSize
                // afterwards, however much track.read consumed.
                int index = reader.getPosition();
                reader.seekOffsetTable(index, 0);
                PropertyTrack track = new PropertyTrack();
                track.read(reader, index);
                this.tracks[i] = track;
                if(track.endTime > this.maxEndTime) {
                    this.maxEndTime = track.endTime;
                }

                reader.seekOffsetTable(index, 0);
                reader.setPosition(index + trackSize);
            }

        }
    }

    void buildEffects(PackageReader reader) {
        if(this.tracks != null) {

            int effectCount = 0;
            // The outer map is keyed by flags and the inner one by type ordinal, so effectCount
            // counts distinct pairs. For example, flags 1 with types XY and Alpha plus flags 2
            // with XY gives three effects and two keys.
            IntMap<IntMap<Array<PropertyTrack>>> keyMap = new IntMap<>(6);
            for(PropertyTrack track : this.tracks) {
                if(!keyMap.containsKey(track.flags)) {
                    keyMap.put(track.flags, new IntMap<Array<PropertyTrack>>(6));
                }
                IntMap<Array<PropertyTrack>> typeMap = keyMap.get(track.flags);
                if(!typeMap.containsKey(track.type.ordinal())) {
                    typeMap.put(track.type.ordinal(), new Array<PropertyTrack>(PropertyTrack.class));
                    ++effectCount;
                }
                typeMap.get(track.type.ordinal()).add(track);
            }
            int keyIndex = 0;
            int effectIndex = 0;
            this.effects = new ParticleEffect[effectCount];
            this.keys = new int[keyMap.size];
            // Effects are filled in IntMap iteration order, and each effect's count holds the
            // flags value its tracks share.
            for(IntMap.Entry<IntMap<Array<PropertyTrack>>> entry : keyMap) {
                int nextKeyIndex = keyIndex + 1;
                this.keys[keyIndex] = entry.key;

                for(IntMap.Entry<Array<PropertyTrack>> typeEntry : entry.value) {
                    ParticleEffect e = new ParticleEffect();
                    e.tracks = typeEntry.value.toArray();
                    e.count = entry.key;
                    float endTime = e.tracks[e.tracks.length - 1].endTime;
                    e.settings = ActionType.values()[typeEntry.key];
                    this.effects[effectIndex] = e;
                    ++effectIndex;
                }

                keyIndex = nextKeyIndex;
            }
        }

    }

}
