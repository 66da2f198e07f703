/*
 * Static factory methods, each meant to hand out a converter for one field type: floating point,
 * signed and unsigned integers, strings, and packed and zoned decimals. As written, every method,
 * static or instance, returns null. No converter state is built or shared, so call order does not
 * matter.
 */
package com.ibm.ims.dli.converters;

public class ConverterFactory {

  public static DoubleTypeConverter createDoubleConverter() {
    return null;
  }
  
  public static FloatTypeConverter createFloatConverter() {
    return null;
  }
  
  public static StringTypeConverter createStringConverter(String encoding, boolean logEncodingError) {
    return null;
  }
  
  public static ShortTypeConverter createShortConverter() {
    return null;
  }
  
  public static IntegerTypeConverter createIntegerConverter() {
    return null;
  }
  
  public static LongTypeConverter createLongConverter() {
    return null;
  }
  
  public ConverterFactory makeConverterFactory() {
    return null;
  }
  
  public static UShortTypeConverter createUShortConverter() {
    return null;
  }
  
  public static UIntegerTypeConverter createUIntegerConverter() {
    return null;
  }
  
  public static ULongTypeConverter createULongConverter() {
    return null;
  }
  
  /**
   * Precision, scale and the sign flag are accepted but not read, and the result is null.
   */
  public static PackedDecimalTypeConverter createPackedDecimalConverter(int precision, int scale, boolean isSigned) {
    return null;
  }
  
  public static ZonedDecimalTypeConverter createZonedDecimalConverter(int precision, int scale, boolean isSigned) {
    return null;
  }
  
  public ConverterFactory make123ConverterFactory() {
    return null;
  }
  
}
