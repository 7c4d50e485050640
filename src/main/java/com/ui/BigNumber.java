package com.ui;

import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ShortArray;

import java.util.regex.Pattern;

//lightweight big number to support idle definite arithmetic
public class BigNumber
{
	static BigNumber ZERO = new BigNumber(0);
	/**
	 * Turns a suffixed or decimal string into plain digits: "12.34k" becomes "12340", "1.2345k"
	 * becomes "1234" because extra fraction digits are cut, and "12.9" becomes "12". Expects a
	 * non-empty string.
	 */
	static public String normalize(String numberString)
	{
		String result = numberString;
		int i;
		int numDigits = numberString.length();
		int lastCharIndex = numberString.length() - 1;
		
		//normalized number strings will always end with digit chars
		char lastChar = numberString.charAt(lastCharIndex);
		if (lastChar>='0'&&lastChar<='9'&&numberString.indexOf('.')==-1)
		{
			return result;
		}
		
		// The local suffixIndex is declared further down, so here the name still means the static
		// table.
		if (suffixIndex==null)
		{
			initSuffixTables();
		}
		
		String suffix;
		int pointIndex = -1;
		int suffixIndex = -1;
		
		//scan forward, we are
		//- [1] finding the first letter occurrence which can be used to query the number of ".000" needed following the number integer part
		//- [2] finding the first "." occurrence to know where the fractal part starts
		for (i=0;i<numDigits;i++)
		{
			char c = numberString.charAt(i);
			if (c<'0'||c>'9')
			{
				if (c=='.')
				{
					pointIndex = i;
				}
				else if (suffixIndex==-1&&c!='-')
				{
					suffixIndex = i;
				}
			}
		}
		
		//normalize result
		if (suffixIndex!=-1)
		{
			//extract the suffix, eg. "k", "m" etc
			suffix = numberString.substring(suffixIndex, numDigits);
			// Qualified because the local int of the same name hides the table. "k" has index 2,
			// so it needs (2-1)*3 = 3 zeros.
			int suffixPow = BigNumber.suffixIndex.get(suffix, 0);
			//number of "000" needed 
			int numZeroes = (suffixPow-1)*3;
			
			//if the string have digits after '.'
			//e.g: "12.34k"
			if (pointIndex!=-1)
			{
				String fractalPart = "";
				String intPart = numberString.substring(0,pointIndex);
				String fraction = numberString.substring(pointIndex+1, suffixIndex);
				if (fraction.length()>numZeroes)
				{
					fractalPart = fraction.substring(0,numZeroes);
					numZeroes = 0;
				}
				else
				{
					fractalPart = fraction;
					numZeroes -= fractalPart.length();
				}
				
				result = intPart+fractalPart;
			}
			//if the string does not have digits after '.'
			//e.g: "12k"
			else
			{
				result = numberString.substring(0, suffixIndex);
			}
			
			//if still have to append "000"
			if (numZeroes>0)
			{
				char[] buffer = new char[numZeroes];
				for (i=0;i<numZeroes;i++)
				{
					buffer[i] = '0';
				}
				result += new String(buffer);
			}
		}
		else if (pointIndex!=-1)
		{
			result = numberString.substring(0, pointIndex);
		}
		
		return result;
	}
	
	static String[] suffixes = null;
	static ObjectIntMap<String> suffixIndex = null;
	//14 single suffixes followed by the bi-char suffixes "aa" to "gz"
	static void initSuffixTables()
	{
		if (suffixes!=null)
		{
			return;
		}
		
		int i,k=0;
		char c1,c2;
		
		// 196 = 14 single entries + 7 letters "a".."g" times 26. A suffix's index equals the
		// number of base-1000 limbs, so "k" (2) covers 1,000..999,999.
		suffixes = new String[196];
		suffixIndex = new ObjectIntMap<String>(196);
		
		String nonBiCharSuffixes[] = {
												"",
												"",
												"k",
												"m",
												"b",
												"t",
												"q",
												"u",
												"s",
												"v",
												"w",
												"x",
												"y",
												"z"
											};	//14
		for (i=0;i < nonBiCharSuffixes.length;i++,k++)
		{
			suffixes[k] = nonBiCharSuffixes[i];
		}
		
		char[] iBiChars = new char[2];
		for (c1='a'; c1<'a'+7; c1++)
		{
			for (c2='a'; c2<='z'; c2++, k++)
			{
				iBiChars[0] = c1;
				iBiChars[1] = c2;
				suffixes[k] = new String(iBiChars);
			}
		}
		
		for (i=0; i < suffixes.length;i++)
		{
			// Indices 0 and 1 both hold "", so the later put leaves "" mapped to 1.
			suffixIndex.put(suffixes[i], i);
		}
	}
	//the array item index corresponds to the triple-0 power of the number
	//e.g, the power of 100k is 1, 100m is 2, 100000q is 5
	private ShortArray digits = null;
	/**
	 * Magnitude lives in digits as base-1000 limbs, least significant first, each 0..999. The sign
	 * is kept apart, and zero is an empty array with sign 1.
	 */
	private int sign = 1;
	
	BigNumber()
	{
		digits = null;
		sign = 1;
	}
	
	public BigNumber(String str)
	{
		// With a letter present, normalize() handles the point. Otherwise the fraction is dropped,
		// so "12.7" parses as 12.
		boolean hasLetters = Pattern.compile(".*[a-zA-Z]+.*").matcher(str).matches();

		String intPart = str;
		
		if (!hasLetters)
		{
			//if it is a float number letter-free string
			if(str.contains("."))
			{
				int i = str.indexOf(".");
				intPart = str.substring(0,i);
			}
		}
		digits = new ShortArray(64);
		parse(intPart);
	}
	
	public BigNumber(int n)
	{
		digits = new ShortArray(64);
		assign(n);
	}
	
	public void assign(long n)
	{
		digits.setSize(0);
		sign = 1;
		long absN;
		
		//if "n" is not 0
		if (n!=0)
		{
			//positive or negative transformation
			//and then we are down to the zero sign problem, skip directly
			if (n<0)
			{
				absN = -n;
				sign = -1;
			}
			else
			{
				absN = n;
			}
			
			//loop to populate digit shorts
			while (absN>0)
			{
				// 1234567 gives limbs 567, 234, 1.
				digits.add( (short)(absN%1000));
				absN /= 1000;
			}
		}
	}
	
	static boolean digitsEqual( ShortArray d1, ShortArray d2 )
	{
		if (d1.size==d2.size)
		{
			for (int i=0;i<d1.size;i++)
			{
				if (d1.items[i]!=d2.items[i])
				{
					return false;
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public boolean isZero() {
		return digits == null ? true : digits.size == 0;
	}

	//format to be like: 1.23
	public String formatShort()
	{
		// Shows about three leading digits, truncated and never signed: limbs {999, 1} give
		// "1.99", {456, 12} give "12.4", {456, 123} give "123".
		if (isZero())
		{
			return "0";
		}

		//only 1 shorts, easy case, just show the short
		if (digits.size==1)
		{
			return Integer.toString( digits.items[0] );
		}

		int lastI = digits.size-1;
		int fraction, lastFraction;

		lastFraction = digits.items[lastI];
		if( lastFraction > 99 )
		{
			return Integer.toString( digits.items[lastI] );
		}
		else if( lastFraction > 9 )
		{
			fraction = digits.items[lastI-1]/100;
			return Integer.toString( digits.items[lastI] ) + "." +
				Integer.toString( fraction );
		}
		else
		{
			fraction = digits.items[lastI-1]/10;
			String fractionStr = "";
			// Pads the tens: limbs {56, 1} give fraction 5 and "1.05".
			if(fraction<=9)
			{
				fractionStr +="0";
			}

			return Integer.toString( digits.items[lastI] ) + "." + fractionStr + Integer.toString(fraction);

		}
	}

	// format to be like: 1.01k
	public String formatWithSuffix()
	{
		String result = formatShort();

		if (suffixes==null)
		{
			initSuffixTables();
		}

		if( digits.size > 1 )
		{
			// The limb count picks the suffix: two limbs give "k", three give "m".
			result = result + suffixes[digits.size];
		}

		return result;
	}

	@Override
	public boolean equals(Object n)
	{
		if (this==n)
		{
			return true;
		}
		
		//we have "n" as other, that costs nothing
		BigNumber other = new BigNumber(0);
		if (n instanceof String)
		{
			other.parse((String)n);
		}
		else if (n instanceof BigNumber)
		{
			other = (BigNumber)n;
		}
		else if (n instanceof Integer)
		{
			other.assign((Integer)n);
		}
		else
		{
			return false;
		}
		
		// Equal only when signs and every limb match; zero always has sign 1 and no limbs.
		return sign != other.sign ? false : digitsEqual(digits, other.digits) ;
	}


	void parse(String in)
	{
		if (digits == null)
		{
			digits = new ShortArray();
		}
		digits.setSize(0);
		sign = 1;

		//if the parse expression is not 0
		if (!in.equals("0"))
		{
			//encode the string
			String str = normalize(in);

			int len = str.length();
			int strPtr = 0;

			if (str.charAt(strPtr) == '-')
			{
				sign = -1;
				++strPtr;
			}

			int cur = 0;
			int mult = 1;
			// Reads digits from the right, closing a limb every three: "1234567" gives 567, 234,
			// 1.
			for (int i=len-1; i>=strPtr; --i)
			{
				char c = str.charAt(i);
				cur += (c - '0') * mult;
				mult *= 10;
				if (mult == 1000)
				{
					digits.add(cur);
					cur = 0;
					mult = 1;
				}
			}
			// A zero partial group is dropped, so "0123" yields the single limb 123.
			if (cur != 0)
			{
				digits.add(cur);
			}
		}
	}

	@Override
	public String toString()
	{
		if (digits == null || digits.size == 0)
		{
			return "0";
		}

		String result = Integer.toString(digits.items[digits.size-1]);
		if (sign == -1)
		{
			result = "-" + result;
		}

		// Lower limbs are zero-padded to three digits: limbs {5, 1} print as "1005".
		for (int i=digits.size-2; i >= 0; --i)
		{
			short n = digits.items[i];
			if ( n > 99 )
			{
				result += Integer.toString(n);
			}
			else if ( n > 9 )
			{
				result += "0" + Integer.toString(n);

			}
			else
			{
				result += "00" + Integer.toString(n);
			}
		}

		return result;
	}
}
