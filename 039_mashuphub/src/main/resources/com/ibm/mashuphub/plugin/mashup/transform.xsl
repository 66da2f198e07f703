<?xml version="1.0" encoding="UTF-8"?>
<!-- The mashup editor's flow model (namespace http://ibm.com/mashuphub) to the flow the engine runs
     (MashupObject.translateModel, then MFlow.parseMFlow). Each flow:source becomes a source whose URL is
     its param at position 0 (or its first param without a position) followed by name=value of its other
     params, which translateModel has URL-encoded; its id is its own or its operator's. Variables are
     handed on with their name, type, default and prompt. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:flow="http://ibm.com/mashuphub" exclude-result-prefixes="flow">
  <xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>

  <xsl:template match="/">
    <flow action="{flow:flow/@action}">
      <xsl:apply-templates select="//flow:variable | //flow:var"/>
      <xsl:apply-templates select="//flow:source"/>
    </flow>
  </xsl:template>

  <xsl:template match="flow:variable | flow:var">
    <variable>
      <xsl:copy-of select="@name | @type | @default | @prompt"/>
    </variable>
  </xsl:template>

  <xsl:template match="flow:source">
    <xsl:variable name="base" select="normalize-space(flow:param[@position = '0' or not(@position)][1])"/>
    <source>
      <xsl:attribute name="id">
        <xsl:choose>
          <xsl:when test="@id"><xsl:value-of select="@id"/></xsl:when>
          <xsl:when test="parent::flow:operator/@id"><xsl:value-of select="../@id"/></xsl:when>
          <xsl:otherwise><xsl:value-of select="generate-id()"/></xsl:otherwise>
        </xsl:choose>
      </xsl:attribute>
      <xsl:copy-of select="@cachelifetime"/>
      <xsl:attribute name="url">
        <xsl:value-of select="$base"/>
        <xsl:for-each select="flow:param[@position and @position != '0']">
          <xsl:choose>
            <xsl:when test="position() = 1 and not(contains($base, '?'))">?</xsl:when>
            <xsl:otherwise>&amp;</xsl:otherwise>
          </xsl:choose>
          <xsl:value-of select="concat(@name, '=', normalize-space(.))"/>
        </xsl:for-each>
      </xsl:attribute>
    </source>
  </xsl:template>
</xsl:stylesheet>
