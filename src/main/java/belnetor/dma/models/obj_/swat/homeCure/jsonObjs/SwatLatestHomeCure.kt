/*
 * Holds one cure's data, which JBindField maps from JSON keys: its id, its type and area as enums,
 * its diagnosis strings and a list of SwatLatestHomeImpact entries. getDefaultEnum supplies the
 * unknown constant for either enum field, so a cure never has to carry a null type or area.
 */
package belnetor.dma.models.obj_.swat.homeCure.jsonObjs

import java.lang.reflect.Field
import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeAreaType
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeCureType

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments before
 * its fields are filled.
 */
class SwatLatestHomeCure
(
  @field:JBindField(value = "id")                           var id: String                                  = "",
  @field:JBindField(value = "type")                         var type: SwatHomeCureType                      = SwatHomeCureType.unknown,
  @field:JBindField(value = "area")                         var area: SwatHomeAreaType                      = SwatHomeAreaType.unknown,
  @field:JBindField(value = "diagnoses")                    var diagnoses: ArrayList<String>                = arrayListOf(),
  @field:JBindField(value = "impacts")                      var impacts: ArrayList<SwatLatestHomeImpact>    = arrayListOf()
)
	: JEntityX()
{
	// Chooses the default by the field's declared Java class rather than by its name.
	override fun getDefaultEnum(field: Field): Any?
	{
		return when(field.type)
		{
			// Both the type field and any other SwatHomeCureType field get unknown. A field of any
			// other class, such as id or diagnoses, falls through to null.
			SwatHomeCureType::class.java -> SwatHomeCureType.unknown
			SwatHomeAreaType::class.java -> SwatHomeAreaType.unknown
			else -> null
		}
	}
}
