/*
 * The three states of a home improvement check.
 */
package belnetor.dma.models.obj_.swat.homeCure.enums

enum class SwatHomeStatus
{
  CheckingForImprovements,
  ImprovementsAvailable,
  AllGood
}
