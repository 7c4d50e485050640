package com.ui;

import unnamed.Easing;
import unnamed.EasingTable;

class PropertyTrack{
	ActionType type;
	float startTime;
	float endTime;
	Object value;
	TweenData tweenData;
	float duration;
	int flags;
	String label;

	/**
	 * Returns null for action types that have no value class, so value or payload can be null.
	 */
	static Object createComponent(ActionType type, DataReader stream){
		switch (type){
			case XY:
				return new XYValue(stream);
			case Size:
				return new SizeValue(stream);
			case Pivot:
				return new PivotValue(stream);
			case Skew:
				return new SkewValue(stream);
			case Alpha:
				return new AlphaValue(stream);
			case Rotation:
				return new RotationValue(stream);
			case Scale:
				return new ScaleValue(stream);
			case Color:
				return new ColorValue(stream);
			case Animation:
				return new AnimationValue(stream);
			case Visible:
				return new VisibleValue(stream);
			case Sound:
				return new SoundValue(stream);
			case Transition:
				return new TransitionValue(stream);
			case Shake:
				return new ShakeValue(stream);
			case ColorFilter:
				return new ColorFilterValue(stream);
			case Text:
				return new TextValue(stream);
			case Icon:
				return new IconValue(stream);
			default:
				return null;
		}
	}

	void read(DataReader stream, int offsetId){
		// The type byte is an index into ActionType.values(). A byte outside that range throws.
		type = ActionType.values()[stream.readByte()];
		startTime = stream.readFloat();
		flags = stream.readFlags();
		label = stream.readStringRef();

		if (stream.readFlag() /*tweening*/){
			// Offset table slots: 1 holds the tween header, 2 the payload or plain value, 3 the
			// tween target value.
			stream.seekOffsetTable(offsetId, 1);

			tweenData = new TweenData();
			duration = stream.readFloat();
			// The same byte indexes Easing.values() and EasingTable.ENTRIES, so both must list the
			// same number of entries in the same order.
			byte easing = stream.readByte();
			tweenData.target = Easing.values()[easing];
			tweenData.amount = stream.readInt();
			tweenData.flag = stream.readFlag();
			tweenData.name = stream.readStringRef();
			tweenData.image = EasingTable.ENTRIES[easing];

			// For example, a start of 1.5 with a duration of 0.25 gives an end of 1.75.
			endTime = startTime + duration;

			//payload
			stream.seekOffsetTable(offsetId, 2);
			tweenData.payload = createComponent(type, stream);

			//value
			stream.seekOffsetTable(offsetId, 3);
			tweenData.value = createComponent(type, stream);

		} else{

			// A track without tweening is instantaneous, and its value is read from slot 2.
			endTime = startTime;
			stream.seekOffsetTable(offsetId, 2);
			value = createComponent(type, stream);
		}
	}
}
