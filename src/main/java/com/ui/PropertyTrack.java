/*
 * Reads one timed keyframe for an actor property from a DataReader and builds the component that
 * holds its data. read takes the action type, start time, flags and label, then branches on a
 * flag. A tweened entry seeks offset-table slots 1, 2 and 3 in turn to read the easing data, the
 * payload and the target value. A plain entry seeks slot 2 only, keeps a single value and ends at
 * its start time. createComponent picks the component class for each action type.
 */
package com.ui;

import unnamed.Easing;
import unnamed.Easings;

class PropertyTrack{
	ActionType type;
	float startTime;
	float endTime;
	Object value;
	EventData tweenData;
	float duration;
	int flags;
	String label;

	/**
	 * Alpha and Rotation share FloatAttribute; a type with no case here gives null, so the caller
	 * stores null as payload or value.
	 */
	static Object createComponent(ActionType type, DataReader stream){
		switch (type){
			case XY:
				return new ActorOptions(stream);
			case Size:
				return new RangeSettings(stream);
			case Pivot:
				return new ReaderPrimer(stream);
			case Skew:
				return new Offset(stream);
			case Alpha:
				return new FloatAttribute(stream);
			case Rotation:
				return new FloatAttribute(stream);
			case Scale:
				return new ScaleComponent(stream);
			case Color:
				return new ColorComponent(stream);
			case Animation:
				return new ResetHelper(stream);
			case Visible:
				return new BoolFlag(stream);
			case Sound:
				return new SkipHelper(stream);
			case Transition:
				return new NamedValue(stream);
			case Shake:
				return new ShakeComponent(stream);
			case ColorFilter:
				return new ColorFilterComponent(stream);
			case Text:
				return new StringRefSkipper(stream);
			case Icon:
				return new HeaderReader(stream);
			default:
				return null;
		}
	}

	void read(DataReader stream, int offsetId){
		// The raw byte indexes ActionType.values() directly, so it must lie between zero and the
		// enum size minus one or the lookup throws.
		type = ActionType.values()[stream.readByte()];
		startTime = stream.readFloat();
		flags = stream.readShort();
		label = stream.readStringRef();

		if (stream.readFlag() /*tweening*/){
			stream.seekOffsetTable(offsetId, 1);

			tweenData = new EventData();
			duration = stream.readFloat();
			// The same byte indexes Easing.values() and Easings.ALL, so both must list the
			// same number of entries in the same order.
			byte easing = stream.readByte();
			tweenData.target = Easing.values()[easing];
			tweenData.index = stream.readInt();
			tweenData.flag = stream.readFlag();
			tweenData.name = stream.readStringRef();
			tweenData.image = Easings.ALL[easing];

			// For a start of 1.5 and a duration of 0.5, the track ends at 2.0.
			endTime = startTime + duration;

			//payload
			stream.seekOffsetTable(offsetId, 2);
			tweenData.payload = createComponent(type, stream);

			//value
			stream.seekOffsetTable(offsetId, 3);
			tweenData.value = createComponent(type, stream);

		} else{

			// Without tweening the track has zero length, and the value is read from slot 2.
			endTime = startTime;
			stream.seekOffsetTable(offsetId, 2);
			value = createComponent(type, stream);
		}
	}
}
