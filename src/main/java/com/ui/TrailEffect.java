/*
 * Draws a fading ribbon that follows the actor's world position. onFrame ages the stored points
 * and drops expired ones, moving the survivors and their vertex data forward. It then appends the
 * current position if it is far enough from the last points, and buildQuads builds the new segment
 * with the stage projection. onBeforeDraw writes colours from the ages, and new texture
 * coordinates when the point count changes, then submits the quads. points, ages and vertices are
 * parallel arrays sized to maxPoints.
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public class TrailEffect extends SceneActor
{
	private final UvRegion region;
	private int blendSrc = GL20.GL_SRC_ALPHA;
	private int blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;

	private Vector2[] points;
	private int pointCount, maxPoints;
	private float invDuration;
	private float minDistanceSq;
	private float width;
	private float[] ages;
	/**
	 * Each vertex is 5 floats (x, y, colour, u, v), 4 per quad; quad q spans floats q*20 to
	 * q*20+19, its first two vertices being the edges of point q and its last two the edges of
	 * point q+1.
	 */
	private final float[] vertices;
	private int lastPointCount;
	private float speedScale = 1;

	public TrailEffect(String url, float duration, float minDistance, float width)
	{
		PackageItem item = context.sceneManager.getItemByUrl(url);
		context = GameApp.instance;
		region = item.region;

		// A minDistance of -1 means a fifth of the width; distance checks compare against the
		// squared value.
		if (minDistance == -1)
			minDistance = width / 5;
		minDistanceSq = minDistance;
		minDistanceSq *= minDistanceSq;
		this.width = width;
		this.invDuration = 1f / duration;
		//假定60帧
		maxPoints = ((int)(60 * duration)) + 2;
		pointCount = 0;
		ages = new float[maxPoints];
		points = new Vector2[maxPoints];
		for (int i = 0; i < points.length; i++)
			points[i] = new Vector2();
		vertices = new float[4 * 5 * maxPoints];
		eventList = context.gameLayer;

		fireFocusEvent();
	}

	void buildQuads(Vector2[] points, float width, float[] vertices, int offset, int pointCount, Matrix4 matrix)
	{
		int end = offset + pointCount;
		if (end <= 1) //至少需要两个点才能画线
			return;

		// Each edge is set half the width away from the centre line.
		width *= 0.5f;
		Vector2 vec;
		for (int index = offset; index < end; index ++)
		{
			Vector2 current = points[index];
			//第一个点和最后一个点的情况比较特殊
			if (index == 0)
			{
				vec = current.cpy().sub(points[index + 1]).nor().rotate90(1);
				vec.scl(width);
				vertices[0] = current.x - vec.x;
				vertices[1] = current.y - vec.y;
				vertices[5] = current.x + vec.x;
				vertices[6] = current.y + vec.y;
				LayoutUtils.transformQuad(vertices, 0, matrix);
				continue;
			}

			if (index == end - 1)
			{
				Vector2 last = points[index - 1];
				vec = last.cpy().sub(current).nor().rotate90(1);
			}
			else
			{
				Vector2 next = points[index + 1];
				Vector2 last = points[index - 1];

				Vector2 v1 = next.cpy().sub(current).nor();
				Vector2 v2 = last.cpy().sub(current).nor();

				// Interior points choose their offset by the angle between the directions to their
				// neighbours: under 70 degrees the rotated bisector, under 170 degrees the
				// bisector itself, and otherwise the perpendicular of next minus last.
				double a = (float)Math.acos(v1.dot(v2));
				if (a < Math.toRadians(70)) //夹角小于70度
					vec = v1.cpy().add(v2).scl(0.5f).nor().rotate90(1);
				else if (a < Math.toRadians(170))
					vec = v1.cpy().add(v2).scl(0.5f).nor();
				else
					vec = next.cpy().sub(last).nor().rotate90(1);
			}
			vec.scl(width);
			// Point k writes the last two vertices of quad k-1 and the first two of quad k, so the
			// joined quads share positions.
			int i = (index - 1) * 20;
			vertices[i + 15] = vertices[i + 20] = current.x - vec.x;
			vertices[i + 16] = vertices[i + 21] = current.y - vec.y;
			vertices[i + 10] = vertices[i + 25] = current.x + vec.x;
			vertices[i + 11] = vertices[i + 26] = current.y + vec.y;
			LayoutUtils.transformBox(vertices, i + 10, matrix);
		}
	}

	@Override
	public void onFrame(float delta)
	{
		// Ages start at 1 and drop by delta*speedScale/duration per call. With duration 0.5 and
		// delta 1/60, a point lasts about 30 calls.
		float newAge = delta * speedScale * invDuration;

		int validCount = 0;
		int deadCount = 0;
		float[] vertices = this.vertices;
		// Compacts in place: each surviving point moves down by the number of dead points seen so
		// far and takes its vertex block with it.
		for(int i=0; i<pointCount; i++)
		{
			ages[i] -= newAge;
			if(ages[i]<=0)
			{
				deadCount++;
				continue;
			}

			int n = i - deadCount;
			if(deadCount > 0)
			{
				//把存活的点及其顶点数据前移
				ages[n] = ages[i];
				points[n].set(points[i]);
				if(n == 0)
				{
					// A point moving into slot 0 brings its own edge vertices from its old quad to
					// become the trail's start edge.
					int i2 = i * 20;
					vertices[0] = vertices[i2 + 0];
					vertices[1] = vertices[i2 + 1];
					vertices[2] = vertices[i2 + 2];
					vertices[5] = vertices[i2 + 5];
					vertices[6] = vertices[i2 + 6];
					vertices[7] = vertices[i2 + 7];
				}
				else
				{
					// Other points move the position and colour of both copies of their edges; the
					// uv is rewritten in onBeforeDraw because the count changed.
					int i2 = (i - 1) * 20;
					int r = (n - 1) * 20;
					vertices[r + 10] = vertices[i2 + 10];
					vertices[r + 11] = vertices[i2 + 11];
					vertices[r + 12] = vertices[i2 + 12];
					vertices[r + 15] = vertices[i2 + 15];
					vertices[r + 16] = vertices[i2 + 16];
					vertices[r + 17] = vertices[i2 + 17];
					vertices[r + 20] = vertices[i2 + 20];
					vertices[r + 21] = vertices[i2 + 21];
					vertices[r + 22] = vertices[i2 + 22];
					vertices[r + 25] = vertices[i2 + 25];
					vertices[r + 26] = vertices[i2 + 26];
					vertices[r + 27] = vertices[i2 + 27];
				}
			}
			validCount++;
		}
		pointCount = validCount;

		boolean needAddPoint = false;
		// The candidate point is the translation part of the world matrix.
		float newX = transform.worldMatrix.m02, newY = transform.worldMatrix.m12;
		if (pointCount < maxPoints)
		{
			if (pointCount > 0)
			{
				// A point is added only when there is free space, it is at least minDistance from
				// the last point, and, with two or more points, its squared distance to the
				// second-last point is at least twice minDistanceSq.
				if (points[pointCount - 1].dst2(newX, newY) < minDistanceSq)
				{
					needAddPoint = false;
				}
				else if (pointCount != 1) //如果二个点以上才需要判断上一个点的情况
				{
					if (points[pointCount - 2].dst2(newX, newY) < minDistanceSq * 2)
						needAddPoint = false;
					else
						needAddPoint = true;
				}
				else
					needAddPoint = true;
			}
			else
				needAddPoint = true;
		}
		if (needAddPoint)
		{
			points[pointCount].set(newX, newY);
			// New points start at age 1, which is full opacity.
			ages[pointCount] = 1;

			// Rebuilds the previous point as an interior joint and the new point as the trail's
			// end.
			if (pointCount > 0)
			{
				//第一个点不会触发此逻辑，只不过相当于构造端点
				if(pointCount>1) //只有2个点以上，才更新前面的数据
					buildQuads(points, width, vertices, pointCount - 1, 2, context.stage.projection);
				else //否则把这两个点都更新一下
					buildQuads(points, width, vertices, 0, 2, context.stage.projection);
			}
			pointCount++;
		}
	}

	@Override
	public void onBeforeDraw(ShaderStack stack)
	{
		if (pointCount <= 1)
			return;

		//更新顶点颜色
		float[] vertices = this.vertices;
		for (int index = 0; index < pointCount; index ++)
		{
			// Alpha follows the remaining age and combinedAlpha; for example, age 0.5 at full
			// alpha gives 127. The mask clears the lowest alpha bit before the RGB of packedColor
			// is packed into a float colour.
			int alpha = (int)(ages[index] * 255.0f * combinedAlpha);
			float color = Float.intBitsToFloat((alpha << 24) & 0xfeffffff | (packedColor & 0x00ffffff));
			if (index == 0)
			{
				vertices[2] = color;
				vertices[7] = color;
			}
			else
			{
				int i = (index - 1) * 20;
				vertices[i + 12] = color;
				vertices[i + 17] = color;
				vertices[i + 22] = color;
				vertices[i + 27] = color;
			}
		}

		//更新uv
		if (lastPointCount != pointCount) //如果顶点数没有变化，不要更新，因为uv不会变
		{
			lastPointCount = pointCount;

			UvRegion r = region;
			//把纹理区域，按我们的顶点平均切开，这样正好能均匀覆盖区域
			float vStart, vEnd;
			if (r.rotated)
			{
				vStart = r.u;
				vEnd = r.u2;
			}
			else
			{
				vStart = r.v;
				vEnd = r.v2;
			}
			// The texture is split into pointCount-1 equal steps, so the last point sits on the
			// far edge. For example, 4 points over 0..1 land at 0, 1/3, 2/3 and 1.
			float vd = (vEnd - vStart) / (pointCount - 1);
			// The first point takes the region's start edge; a rotated region runs the trail along
			// u instead of v.
			if (r.rotated)
			{
				vertices[3] = r.u;
				vertices[4] = r.v2;
				vertices[8] = r.u;
				vertices[9] = r.v;
			}
			else
			{
				vertices[3] = r.u;
				vertices[4] = r.v;
				vertices[8] = r.u2;
				vertices[9] = r.v;
			}
			//第一个点已经在上面更新过了，如果有多个点，即进入这里
			for (int i = 1; i < pointCount; i++)
			{
				int n = (i - 1) * 20;
				// Rotated regions step u along the trail and span v across it; other regions step
				// v and span u.
				if(r.rotated)
				{
					vertices[n + 18] = r.u + i * vd;
					vertices[n + 19] = r.v2;
					vertices[n + 23] = r.u + i * vd;
					vertices[n + 24] = r.v2;
					vertices[n + 13] = r.u + i * vd;
					vertices[n + 14] = r.v;
					vertices[n + 28] = r.u + i * vd;
					vertices[n + 29] = r.v;
				}
				else
				{
					vertices[n + 18] = vertices[n + 23] = r.u;
					vertices[n + 19] = vertices[n + 24] = vertices[n + 14] = r.v + i * vd;
					vertices[n + 28] = vertices[n + 13] = r.u2;
					vertices[n + 29] = r.v + i * vd;
				}
			}
		}

		stack.bind(stack.renderer);
		// Submits pointCount-1 quads of 20 floats each with the current blend factors.
		stack.renderer.addVertices(region.texture, null, blendSrc, blendDst, vertices, (pointCount - 1) * 4 * 5);
	}

	@Override
	public void onClip(BlendMode value)
	{
		// The blend mode supplies only the blend factors used in the next draw.
		blendSrc = value.srcFunc;
		blendDst = value.dstFunc;
	}
}
